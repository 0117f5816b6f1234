/*
 * Defines an empty ViewModel that holds no state and has no members.
 */
package com.talvito.projects.viewmodel

import androidx.lifecycle.ViewModel

class OtpViewModel constructor() : ViewModel() {

}
