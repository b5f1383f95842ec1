package com.melbelix.smartparking.me.viewmodel

import com.melbelix.smartparking.base.BaseViewModel

/**
 * desc   : 我的viewmodel
 */
class MineViewModel : BaseViewModel() {
}
