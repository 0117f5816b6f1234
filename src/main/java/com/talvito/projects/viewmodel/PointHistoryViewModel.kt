/*
 * Declares a ViewModel with no body, state or behavior of its own.
 */
package com.talvito.projects.viewmodel

import androidx.lifecycle.ViewModel

class PointHistoryViewModel constructor () : ViewModel()
