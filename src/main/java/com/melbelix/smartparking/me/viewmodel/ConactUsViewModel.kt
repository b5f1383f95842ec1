package com.melbelix.smartparking.me.viewmodel

import com.melbelix.smartparking.base.BaseViewModel

/**
 * desc   : 联系我们viewmodel
 */
class ConactUsViewModel : BaseViewModel() {
}
