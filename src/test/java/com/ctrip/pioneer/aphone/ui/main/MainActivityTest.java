package com.ctrip.pioneer.aphone.ui.main;


import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.entity.ModuleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ctrip.pioneer.aphone.AppTestSupport.gridTitles;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ModuleEntity module(String code, String name) {
        ModuleEntity entity = new ModuleEntity();
        entity.ModuleCode = code;
        entity.ModuleName = name;
        return entity;
    }

    @Test
    public void gridShowsTheCachedModules() {
        List<ModuleEntity> modules = new ArrayList<>();
        modules.add(module("001", "排行榜"));
        modules.add(module("004", "个人信息"));
        modules.add(module("012", "交易额"));
        UserPreference.putAppModuleData(modules);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Cells fill whole rows of three; 012 lives in the records hub, not on the home grid.
        assertEquals("[排行榜, 个人信息, ]", gridTitles(activity.findViewById(R.id.tabLayout)).toString());
    }
}
