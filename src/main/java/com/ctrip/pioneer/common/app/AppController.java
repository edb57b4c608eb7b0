/*
 * Keeps a static, process-wide cache of ViewModel objects keyed by each model's own getKey value.
 * Pages add, look up and remove their models through it, and an entry stays in the map until
 * someone removes it.
 */
package com.ctrip.pioneer.common.app;

import com.ctrip.pioneer.common.app.model.view.ViewModel;

import java.util.HashMap;

public class AppController {

    public final static String EXTRA_EXCHANGE_MODEL = "Extra_Base_ExchangeModel";

    public final static String EXTRA_EXCHANGE_MODEL_FRAGMENT =
        "Extra_Base_ExchangeModel_Fragment";
    private static final HashMap<String, ViewModel> pageBeanMap = new HashMap<>();

    public static <ViewData extends ViewModel> void addPageCacheBean(ViewData viewData) {
        // A model with the same key replaces the earlier entry. Null models are ignored.
        if (viewData != null) pageBeanMap.put(viewData.getKey(), viewData);
    }

    public static <ViewData extends ViewModel> void removePageCacheBean(ViewData viewData) {
        if (viewData != null) pageBeanMap.remove(viewData.getKey());
    }

    @SuppressWarnings({ "unchecked", "SuspiciousMethodCalls" }) public static
    <ViewData extends ViewModel> ViewData getPageCacheBean(String key) {
        ViewModel viewModel = pageBeanMap.get(key);
        // The cast is unchecked, so a wrong ViewData type fails only where the caller uses the
        // result. A missing key returns null.
        return (ViewData) viewModel;
    }
}
