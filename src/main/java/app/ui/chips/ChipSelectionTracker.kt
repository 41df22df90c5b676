/*
 * Tracks which chip ids are checked in a set and keeps each chip's isChecked flag in step with it.
 * checkChip and uncheckChip change the set and return true only when they actually changed it. In
 * single-selection mode checkChip first unchecks the chip stored for the current id, so at most
 * one id stays checked. findCheckedIds orders the checked ids by their position among a
 * ViewGroup's children.
 */
package app.ui.chips

import android.content.Context
import android.view.ViewGroup
import chipevents.ChipGroupListener
import chipgroup.ChipGroupView
import chiplisteners.CheckedStateListenerAdapter
import com.google.android.material.internal.i_2
import java.util.HashMap
import java.util.HashSet

/**
 * Keeps track of which checkable chips in a group are checked.
 */
class ChipSelectionTracker() {
    private var singleSelection = false
    private var selectionRequired = false
    /**
     * Entries are added in checkChip and never removed; used to find the previously checked chip
     * in single-selection mode.
     */
    private val chipsById: HashMap<Int, i_2> = HashMap()
    private var listener: Any? = null
    /**
     * Source of truth for selection; a HashSet, so it keeps no order.
     */
    private var checkedIds: HashSet<Int> = HashSet<Int>()

    /**
     * The callback becomes the listener that notifyListener reads; single and required set the two
     * selection modes.
     */
    constructor(context: Context, chipText: String, callback: Callback2, single: Boolean, required: Boolean) : this() {
        listener = callback
        singleSelection = single
        selectionRequired = required
    }

    fun checkChip(chip: i_2) : Boolean {
        var origCheckedState = false
        val id = chip.id
        // Already checked: returns false and leaves any other chip untouched.
        if (checkedIds.contains(id)) return origCheckedState
        if (singleSelection) {
            val prevCheckedId = getCheckedId()
            if (prevCheckedId != -1) {
                val prevChip = chipsById[prevCheckedId]
                // Passes checkLast false so the selection-required rule cannot keep the old chip
                // checked. Example: A checked, checkChip(B) leaves {B}.
                if (prevChip != null) uncheckChip(prevChip, false)
            }
        }
        chipsById[id] = chip
        checkedIds.add(id)
        if (!chip.isChecked) chip.isChecked = true
        origCheckedState = true
        return origCheckedState
    }

    fun findCheckedIds(childView: ViewGroup): ArrayList<Int> {
        // Example: children with ids [3, 1, 2] and {1, 3} checked give [3, 1]; non-chip children
        // are skipped.
        val remainingCheckedIds: Set<Int> = HashSet(checkedIds)
        val newCheckedIds = ArrayList<Int>()
        for (i in 0 until childView.childCount) {
            val child = childView.getChildAt(i)
            if (child !is i_2) continue
            val chip = child
            val id = chip.id
            if (remainingCheckedIds.contains(id)) newCheckedIds.add(id)
        }

        return newCheckedIds
    }

    fun getCheckedId(): Int {
        // Returns -1 in multi-selection mode or when nothing is checked.
        return if (singleSelection && checkedIds.isNotEmpty()) {
            checkedIds.iterator().next()
        } else -1
    }

    fun notifyListener() {
        // Returns without effect when no listener is set.
        val listener = listener as ChipGroupListener? ?: return
        val checkedIds = HashSet(checkedIds)
        val chipGroup = listener.group as ChipGroupView
        val stateListener = chipGroup.checkedStateListener
        if (stateListener != null) {
            chipGroup.selectionTracker.findCheckedIds(chipGroup)
            val ownerGroup = (stateListener as CheckedStateListenerAdapter).group as ChipGroupView
            if (ownerGroup.selectionTracker.singleSelection) {
                ownerGroup.getCheckedChipId()
                throw NullPointerException()
            }
        }
    }

    fun uncheckChip(chip: i_2, checkLast: Boolean) : Boolean {
        var origCheckedState = false
        val checkedId = chip.id
        if (!checkedIds.contains(checkedId)) return origCheckedState
        // With checkLast, unchecking the only checked chip forces it back to checked and returns
        // false, so a required selection never empties.
        if (checkLast && checkedIds.size == 1 && checkedIds.contains(checkedId)) {
            chip.isChecked = true
            return origCheckedState
        }
        // Removed from the set before the flag is cleared; true signals a real change.
        checkedIds.remove(checkedId)
        if (chip.isChecked) chip.isChecked = false
        origCheckedState = true
        return origCheckedState
    }
}
