/*
 * Shared base for the app's guided-step screens. Its helpers build plain, editable, checkable,
 * check-set and sub-action GuidedActions, and two readers pull typed text back out of editable
 * rows by walking the action grid's child views. It swaps the guidance and action item layouts for
 * the app's own and writes the default locale into the resources on attach. Shortcuts finish the
 * guided steps with RESULT_OK or pop the back stack.
 */
package com.welmeren.presentation.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import androidx.leanback.widget.VerticalGridView;

import com.realstories.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseGuidedStepSupportFragment extends GuidedStepSupportFragment {

    /**
     * Every builder helper uses the hosting activity as context, so they only work while the
     * fragment is attached.
     */
    protected void addAction(List<GuidedAction> actions, long id, String title, String description) {
        actions.add(new GuidedAction.Builder(getActivity())
                .id(id)
                .title(title)
                .description(description)
                .build());
    }

    protected void addEditableAction(List<GuidedAction> actions, long id, String title, String description, String hint, int inputType) {
        actions.add(new GuidedAction.Builder(getActivity())
                .id(id)
                .title(title)
                .description(description)
                .editDescription(hint)
                .descriptionEditInputType(inputType)
                .editable(true)
                .descriptionEditable(true)
                .build());
    }

    protected void addCheckableAction(List<GuidedAction> actions, long id, String title, String description, boolean checked) {
        GuidedAction action = new GuidedAction.Builder(getActivity())
                .id(id)
                .title(title)
                .description(description)
                .checkSetId(-1)
                .build();

        // The checked state is set on the built action, since the builder chain here does not set
        // it.
        action.setChecked(checked);
        actions.add(action);
    }

    /**
     * In leanback, actions sharing the same positive checkSetId behave as one radio group.
     */
    protected void addActionWithCheckSetId(List<GuidedAction> actions, long id, String title, int checkSetId) {
        actions.add(new GuidedAction.Builder(getActivity())
                .id(id)
                .title(title)
                .checkSetId(checkSetId)
                .build());
    }

    protected void addActionWithSubActions(List<GuidedAction> actions, List<GuidedAction> subActions, long id, String title) {
        actions.add(new GuidedAction.Builder(getActivity())
                .id(id)
                .title(title)
                .subActions(subActions)
                .build());
    }

    /**
     * Reads the editable text of the row at this grid position, assuming the row's third child is
     * a ViewGroup whose second child is the edit text. It returns an empty string when the row is
     * not attached or lacks those children. The index counts attached grid children, not action
     * ids.
     */
    public String getInputText(int index) {
        String result = "";

        int count = getGuidedActionsStylist().getActionsGridView().getChildCount();
        if (count > index) {
            ViewGroup actionItemContainer = (ViewGroup) getGuidedActionsStylist().getActionsGridView().getChildAt(index);

            if (actionItemContainer.getChildCount() > 2) {
                ViewGroup itemRoot = (ViewGroup) actionItemContainer.getChildAt(2);

                if (itemRoot.getChildCount() > 1) {
                    AppCompatEditText editText = (AppCompatEditText) itemRoot.getChildAt(1);
                    Editable e = editText.getText();
                    if (e != null)
                        result = e.toString();
                }
            }
        }
        return result;
    }

    /**
     * Walks every attached row but reads the first child of the third child, unlike getInputText,
     * which reads the second. Rows without those children add nothing, so the list can be shorter
     * than the number of actions.
     */
    public List<String> getInputTexts() {
        List<String> result = new ArrayList<>();

        VerticalGridView actionsContainer = getGuidedActionsStylist().getActionsGridView();
        for (int i = 0; i < actionsContainer.getChildCount(); i++) {
            ViewGroup actionItemContainer = (ViewGroup) actionsContainer.getChildAt(i);

            if (actionItemContainer.getChildCount() > 2) {
                ViewGroup itemRoot = (ViewGroup) actionItemContainer.getChildAt(2);

                if (itemRoot.getChildCount() > 0) {
                    AppCompatEditText editText = (AppCompatEditText) itemRoot.getChildAt(0);

                    Editable e = editText.getText();
                    if (e != null)
                        result.add(e.toString());
                }
            }
        }

        return result;
    }

    /**
     * The guidance pane uses the app layout guidance_step_fragment instead of leanback's default.
     */
    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        return new GuidanceStylist() {
            @Override
            public int onProvideLayoutId() {
                return R.layout.guidance_step_fragment;
            }
        };
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.guided_action_item;
            }
        };
    }

    /**
     * Button actions use the same item layout as the main actions, which the text readers above
     * depend on.
     */
    @Override
    public GuidedActionsStylist onCreateButtonActionsStylist() {
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.guided_action_item;
            }
        };
    }

    protected void finishWithResultOk() {
        // The result is set before the guided steps finish.
        getActivity().setResult(Activity.RESULT_OK);
        finishGuidedStepSupportFragments();
    }

    protected void popBackStack() {
        // Pops the fragment manager this fragment belongs to.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        // Apply the current default locale to the resources
        Configuration configuration = context.getResources().getConfiguration();
        // The locale is written and applied before super.onAttach, so resources resolved during
        // attach and later use it.
        configuration.locale = Locale.getDefault();
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        super.onAttach(context);
    }
}
