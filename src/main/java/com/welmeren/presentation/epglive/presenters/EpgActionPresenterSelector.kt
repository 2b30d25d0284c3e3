/*
 * Renders Leanback actions as one-line buttons for the live programme guide, with one presenter
 * serving every item. Binding runs in two stages: ActionPresenter stores the action, applies
 * padding and background, then OneLineActionPresenter sets the label and records the button under
 * the action's id. setSelectedButton later reads that id-to-button map to highlight exactly one
 * button. Only the action with id 0 listens for a D-pad left press while focused and reports it
 * through the NavigateBackListener, which the host registers with
 * setOnBackPressLLineActionListener.
 */
package com.welmeren.presentation.epglive.presenters

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.realstories.android.R

class EpgActionPresenterSelector : PresenterSelector() {
    private val actionPresenter = OneLineActionPresenter()
    private val presenters = arrayOf<Presenter>(actionPresenter)

    /**
     * Every item, whatever its type and even null, gets the same presenter, so getPresenters lists
     * only that one.
     */
    override fun getPresenter(item: Any?): Presenter {
        return actionPresenter
    }

    override fun getPresenters(): Array<Presenter> {
        return presenters
    }

    class ActionViewHolder(v: View, private val layoutDirection: Int) : Presenter.ViewHolder(v) {
        val button: Button = v.findViewById(com.welmeren.R.id.lb_action_button)
        private var action: Action? = null
        fun setAction(action: Action?) {
            this.action = action
        }
    }

    class OneLineActionPresenter : ActionPresenter() {
        /**
         * A LinkedHashMap keeps bind order; the same Button can show up here under several ids
         * over time, because holders are recycled.
         */
        private val buttons: MutableMap<Long, Button> = LinkedHashMap()
        var backListener: NavigateBackListener? = null
            private set
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.lb_action_1_line, parent, false)
            return ActionViewHolder(v, parent.layoutDirection)
        }

        /**
         * Sets a listener for backPressed
         * @param listener
         */
        fun setOnBackPressLLineActionListener(listener: NavigateBackListener?) {
            backListener = listener
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            super.onBindViewHolder(viewHolder, item)
            val holder = viewHolder as ActionViewHolder
            val action = item as Action
            holder.button.text = action.label1
            // Listeners are set or cleared on every bind, since a recycled view could still carry
            // the id-0 listeners from an earlier bind.
            if (action.id == 0L) {
                // shared between the key and focus listeners
                var focused = false
                holder.view.setOnKeyListener(object: View.OnKeyListener {
                    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                        if (focused) {
                            // Consumes only a key-down of D-pad left, and only while focused;
                            // returning true stops the default left focus move, and every other
                            // key returns false.
                            if (event.action == KeyEvent.ACTION_DOWN &&
                                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                focused = false
                                if (backListener != null) {
                                    backListener!!.onBackPressed()
                                }
                                return true
                            }
                        }
                        return false
                    }

                })

                holder.view.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(view: View, hasFocus: Boolean) {
                        focused = hasFocus
                    }
                })
            } else {
                holder.view.setOnKeyListener(null)
                holder.view.setOnFocusChangeListener(null)
            }
            // Drops stale ids that still point at this recycled button; for example, if a button
            // bound to id 3 is rebound to id 5, entry 3 is removed so selecting 3 cannot highlight
            // the id-5 action.
            buttons.entries.removeAll { it.value === holder.button && it.key != action.id }
            buttons[action.id] = holder.button
        }

        /**
         * Set selected button
         * @param actionId
         */
        fun setSelectedButton(actionId: Long) {
            // Clearing every tracked button first leaves at most one selected; an id that was
            // never bound leaves none selected.
            for (button in buttons.values) {
                button.isSelected = false
            }
            val targetButton = buttons[actionId]
            targetButton?.isSelected = true
        }
    }


    /**
     * A listener notified when navigating left out of the first action
     */
    interface NavigateBackListener {
        fun onBackPressed()
    }

    /**
     * Both methods cast to ActionViewHolder, so this base works only with holders created by
     * OneLineActionPresenter.onCreateViewHolder.
     */
    abstract class ActionPresenter() : Presenter() {

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            val action = item as Action
            val holder = viewHolder as ActionViewHolder
            holder.setAction(action)
            val drawable = action.icon
            val hPadding = holder.view.resources.getDimensionPixelSize(
                    R.dimen.lb_action_padding_horizontal)
            // Relative padding follows the layout direction; onUnbindViewHolder resets it to zero
            // before the view is reused.
            holder.view.setPaddingRelative(hPadding, 0, hPadding, 0)
            holder.button.background = holder.button.context.resources.getDrawable(R.drawable
                    .epg_live_channel_focusable_item, null)
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            val holder = viewHolder as ActionViewHolder
            holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.view.setPadding(0, 0, 0, 0)
            holder.setAction(null)
        }
    }

}
