/*
 * Empty open subclass of ViewModel, adding no state or behaviour.
 */
package com.ctrip.pioneer.common.app.model.view

open class ViewModelKt :ViewModel() {

}
