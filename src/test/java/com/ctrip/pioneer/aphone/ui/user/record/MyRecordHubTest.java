package com.ctrip.pioneer.aphone.ui.user.record;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.bonus.BonusPanelActivity;
import com.ctrip.pioneer.aphone.ui.commission.CommissionListActivity;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.ctrip.pioneer.aphone.ui.trade.TradeAmountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyRecordHubTest {

    private static Intent click(View root, String title) {
        gridCell(root, title).performClick();
        return nextStartedActivity();
    }

    @Test
    public void hubCellsOpenTradeAmountCommissionAndBonus() {
        backend();
        loginAs("13800000004");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the module grid", () -> gridCell(home.findViewById(R.id.tabLayout), "我的业绩") != null);
        Intent hubIntent = click(home.findViewById(R.id.tabLayout), "我的业绩");
        assertEquals(MyRecordActivity.class.getName(), hubIntent.getComponent().getClassName());

        MyRecordActivity hub = Robolectric.buildActivity(MyRecordActivity.class, hubIntent).setup().get();
        View grid = hub.findViewById(R.id.myRecordTabLayout);
        assertEquals(TradeAmountActivity.class.getName(), click(grid, "交易额").getComponent().getClassName());
        Intent commission = click(grid, "佣金结算");
        assertEquals(CommissionListActivity.class.getName(), commission.getComponent().getClassName());
        assertEquals("佣金结算", commission.getStringExtra("title"));
        assertEquals(BonusPanelActivity.class.getName(), click(grid, "奖金看板").getComponent().getClassName());
    }
}
