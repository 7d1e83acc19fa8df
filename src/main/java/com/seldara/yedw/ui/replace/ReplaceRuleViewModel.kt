/*
 * Runs the replace-rule reads and deletes on Dispatchers.IO inside viewModelScope and calls back
 * on the scope's main thread. If the ViewModel is cleared first, the callbacks never run.
 */
package com.seldara.yedw.ui.replace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.ReplaceRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reads and deletes the replace rules for the rule screen's pages. */
class ReplaceRuleViewModel : ViewModel() {

    fun load(filter: (ReplaceRule) -> Boolean, done: (List<ReplaceRule>) -> Unit) {
        viewModelScope.launch {
            // Takes one snapshot of the rule flow rather than observing it, so callers reload
            // after changes. The filter runs after the IO block returns.
            done(withContext(Dispatchers.IO) { appDb.replaceRuleDao.flowAll().first() }.filter(filter))
        }
    }

    fun delete(rules: List<ReplaceRule>, done: () -> Unit) {
        viewModelScope.launch {
            // done runs only after the delete has finished.
            withContext(Dispatchers.IO) { appDb.replaceRuleDao.delete(*rules.toTypedArray()) }
            done()
        }
    }
}
