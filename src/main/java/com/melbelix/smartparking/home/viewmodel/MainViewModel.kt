/*
 * Adds nothing to BaseViewModel.
 */
package com.melbelix.smartparking.home.viewmodel

import com.melbelix.smartparking.base.BaseViewModel

class MainViewModel : BaseViewModel()
