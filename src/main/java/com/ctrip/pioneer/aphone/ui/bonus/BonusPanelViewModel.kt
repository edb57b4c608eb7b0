/*
 * Empty view model that BonusPanelActivity hands to its base class.
 */
package com.ctrip.pioneer.aphone.ui.bonus

import com.ctrip.pioneer.common.app.model.view.ViewModel

class BonusPanelViewModel : ViewModel()
