/*
 * Fills the rule form from the intent extras, then from the stored rule when a positive id is
 * given. On OK it turns the form into one or more ReplaceRule rows. Loading and saving do the
 * database work in withContext(Dispatchers.IO) inside the activity's launch, and touch the views
 * after that block returns. save inserts the rules and refreshes RuleCache in the same IO block,
 * and only then sets RESULT_OK and finishes.
 */
package com.seldara.yedw.ui.replace.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.ReplaceRule
import com.seldara.yedw.databinding.ActivityReplaceEditBinding
import cache.RuleCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits one replace rule (`id`), or makes a new one from a pattern, or (`isBatch`) one rule per line of the
 * pattern field. OK saves, reloads [RuleCache] and returns RESULT_OK.
 */
class ReplaceEditActivity : BaseActivity<ActivityReplaceEditBinding>() {
    companion object {
        /** A new rule of the [pattern] selected in the reader, for the books in [scope]. */
        fun createIntent(context: Context, pattern: String?, isRegex: Boolean, scope: String?): Intent =
            Intent(context, ReplaceEditActivity::class.java)
                .putExtra("pattern", pattern).putExtra("isRegex", isRegex).putExtra("scope", scope)

        /** The rule [id] (-1: a new one), or new rules one per line ([isBatch]). */
        fun createIntent(context: Context, id: Long, pattern: String? = null, isBatch: Boolean = false): Intent =
            Intent(context, ReplaceEditActivity::class.java)
                .putExtra("id", id).putExtra("pattern", pattern).putExtra("isBatch", isBatch)
    }

    override val binding by lazy { ActivityReplaceEditBinding.inflate(layoutInflater) }
    private var rule: ReplaceRule? = null

    override fun isUpdateEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        // Extras fill the form first, so a new rule opens with the reader's pattern, regex flag
        // and scope. A stored rule overwrites them below.
        binding.etPattern.setText(intent.getStringExtra("pattern"))
        binding.cbRegex.isChecked = intent.getBooleanExtra("isRegex", false)
        binding.etScope.setText(intent.getStringExtra("scope"))
        val id = intent.getLongExtra("id", -1)
        // Only an id above 0 loads a rule; the -1 default and 0 both mean a new rule.
        if (id > 0) launch {
            // When no row is found, rule stays null and the form keeps the extras, so saving makes
            // a new rule.
            rule = withContext(Dispatchers.IO) { appDb.replaceRuleDao.findById(id) }?.also {
                binding.etName.setText(it.name)
                binding.etPattern.setText(it.pattern)
                binding.etReplacement.setText(it.replacement)
                binding.etScope.setText(it.scope)
                binding.cbRegex.isChecked = it.isRegex
            }
        }
    }

    override fun initListeners() {
        binding.btnOk.setOnClickListener { save() }
    }

    private fun save() {
        val text = binding.etPattern.text.toString()
        // In batch mode each non-blank line is its own pattern, untrimmed; e.g. "a", an empty line
        // and " b" give "a" and " b". Otherwise the whole text is one pattern, even if blank.
        val patterns = if (intent.getBooleanExtra("isBatch", false)) text.lines().filter { it.isNotBlank() } else listOf(text)
        val rules = patterns.map { pattern ->
            (rule ?: ReplaceRule()).apply {
                name = binding.etName.text.toString()
                this.pattern = pattern
                replacement = binding.etReplacement.text.toString()
                // A blank scope is saved as null.
                scope = binding.etScope.text.toString().ifBlank { null }
                isRegex = binding.cbRegex.isChecked
            }
        }
        launch {
            withContext(Dispatchers.IO) {
                appDb.replaceRuleDao.insert(*rules.toTypedArray())
                // Runs after the insert in the same block, so the refresh comes after the rows are
                // written.
                RuleCache.refresh()
            }
            // The result is set only after the write and refresh finish, so the caller can reload
            // on RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }
}
