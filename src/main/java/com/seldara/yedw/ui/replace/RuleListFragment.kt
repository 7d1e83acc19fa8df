/*
 * Builds the rule pages: three subclasses each pass a page index and a filter to RuleListFragment.
 * It shows the filtered rules and talks to the rest of the rule screen only through LiveEventBus.
 * "RULE_REFRESH" reloads a page and "EDIT_RULE" toggles checkboxes on every page. Select-all and
 * delete act only on the page whose index matches the event. Each selection change posts the
 * selected and total counts back as a SeletionBean.
 */
package com.seldara.yedw.ui.replace

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.SeletionBean
import com.seldara.yedw.data.entities.ReplaceRule
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.visible
import dialog.ConfirmDialog

/** All rules (page 0). */
class AllRuleFragment : RuleListFragment(0, { true })

/** Rules that put other text in (page 1). */
class ReplaceRuleFragment : RuleListFragment(1, { it.replacement.isNotEmpty() })

/** Rules that remove their text (page 2). */
class FobiddenRuleFragment : RuleListFragment(2, { it.replacement.isEmpty() })

/**
 * One page of [ReplaceRuleActivity]: the rules [filter] keeps. A tap opens a rule (`OPEN_RULE`); in edit mode
 * it ticks it. Select-all and delete are addressed by the page [position] and answered with `*_RESULT`.
 */
abstract class RuleListFragment(
    private val position: Int,
    private val filter: (ReplaceRule) -> Boolean
) : BaseFragment(R.layout.fragment_replace_rule) {
    // Scoped to the activity, so all pages share one ViewModel.
    private val viewModel by activityViewModels<ReplaceRuleViewModel>()
    // Created with the fragment, so initView attaches the same adapter to each new view.
    private val adapter = RuleAdapter()

    override fun initView() {
        (requireView() as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun loadData() {
        viewModel.load(filter) { adapter.submit(it) }
    }

    override fun observeEvents() {
        // Every page reloads on any RULE_REFRESH whatever index it carries, since a deleted rule
        // can also appear on other pages.
        viewLifecycleOwner.observeEvent<Int>("RULE_REFRESH") { loadData() }
        viewLifecycleOwner.observeEvent<Boolean>("EDIT_RULE") { adapter.setEditMode(it) }
        viewLifecycleOwner.observeEvent<Int>("EDIT_RULE_ALL") {
            if (it != position) return@observeEvent
            // Toggles: selects all unless every rule is already selected, in which case it clears.
            // E.g. 3 of 5 ticked gives all 5, and 5 of 5 gives none; an empty page stays empty.
            adapter.selectAll(adapter.selected.size < adapter.rules.size)
            postSelection()
        }
        viewLifecycleOwner.observeEvent<Int>("DELETE_RULE_ALL") {
            // Ignored on other pages and when nothing is ticked, so no confirm dialog opens for an
            // empty selection.
            if (it != position || adapter.selected.isEmpty()) return@observeEvent
            showConfirmDialog(false, getString(R.string.replace_rule_delete_confirm), null, null, object : ConfirmDialog.Listener {
                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    // The number to delete, taken when the user confirms.
                    val count = adapter.selected.size
                    viewModel.delete(adapter.selected.toList()) {
                        // Posted with this page's index, but every page reloads on it.
                        LiveEventBus.get<Int>("RULE_REFRESH").post(position)
                        LiveEventBus.get<SeletionBean>("DELETE_RULE_ALL_RESULT").post(SeletionBean(count, adapter.rules.size))
                    }
                }

                override fun onCancel(dialog: Dialog) = dialog.dismiss()
            })
        }
    }

    private fun postSelection() {
        LiveEventBus.get<SeletionBean>("EDIT_RULE_ALL_RESULT").post(SeletionBean(adapter.selected.size, adapter.rules.size))
    }

    private inner class RuleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rules: List<ReplaceRule> = emptyList()
            private set
        /**
         * Holds rule objects, so it matches by ReplaceRule equality. LinkedHashSet keeps the tap
         * order for the delete list.
         */
        val selected = LinkedHashSet<ReplaceRule>()
        private var editMode = false

        fun submit(rules: List<ReplaceRule>) {
            this.rules = rules
            // New rules drop the selection, since old entries may no longer be in the list.
            selected.clear()
            notifyDataSetChanged()
        }

        fun setEditMode(on: Boolean) {
            editMode = on
            // Entering or leaving edit mode starts with nothing ticked.
            selected.clear()
            notifyDataSetChanged()
        }

        fun selectAll(all: Boolean) {
            selected.clear()
            if (all) selected.addAll(rules)
            notifyDataSetChanged()
        }

        override fun getItemCount() = rules.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_replace_rule, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rule = rules[position]
            val view = holder.itemView
            // The second line always contains the arrow, so only an empty name is dropped; e.g. an
            // empty name with pattern a and replacement b shows just "a → b".
            view.findViewById<TextView>(R.id.tv_rule).text =
                listOf(rule.name, "${rule.pattern} → ${rule.replacement}").filter { it.isNotEmpty() }.joinToString("\n")
            view.findViewById<CheckBox>(R.id.cb_rule).apply {
                visible(editMode)
                // Ticked from the selection on every bind, so recycled rows show the right state.
                isChecked = rule in selected
            }
            view.setOnClickListener {
                if (!editMode) {
                    LiveEventBus.get<ReplaceRule>("OPEN_RULE").post(rule)
                    return@setOnClickListener
                }
                // remove returns false when the rule was not selected, so this one line toggles
                // it.
                if (!selected.remove(rule)) selected.add(rule)
                // bindingAdapterPosition is read at tap time; only this row redraws before the
                // counts are posted.
                notifyItemChanged(holder.bindingAdapterPosition)
                postSelection()
            }
        }
    }
}
