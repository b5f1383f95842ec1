/*
 * A ViewModel whose listData LiveData carries each fetched page of items.
 */
package com.melbelix.smartparking.base

import androidx.lifecycle.MutableLiveData

open class BaseRecyclerViewViewModel<ListItem> : BaseViewModel() {
    var listData: MutableLiveData<List<ListItem>> = MutableLiveData()
}
