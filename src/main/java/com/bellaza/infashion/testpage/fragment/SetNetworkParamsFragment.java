/*
 * Lets the user edit key/value network parameters kept in the test-page settings that LoginPrefs
 * holds, one editable row per pair inside mNetworkParamsContainer. setDataToView builds a row for
 * each saved pair plus one blank row and records each saved pair in mParamList. The add button
 * appends a new blank row only when the last row has both fields filled and that pair is not
 * already in mParamList. The title's left view runs saveData, which merges all complete rows into
 * the stored list and persists it, then leaves the screen. Every method first asks the Robust
 * PatchProxy whether a patched body should run instead of the code below.
 */
package com.bellaza.infashion.testpage.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.bean.login.BeanTestPageSettingData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SetNetworkParamsFragment extends UserCenterBaseFragment {
    /**
     * Static redirect handed to PatchProxy in every method and listener here; it decides whether
     * the patched body or the local code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mNetworkParamsContainer;
    private Button mAddParamButton;

    /**
     * Pairs already committed on this screen: those loaded in setDataToView plus each last row
     * confirmed by the add button. It serves only the duplicate check in addSetNetworkParamsItem,
     * and the row still being typed is not in it until the button is pressed again.
     */
    private List<BeanTestPageSettingData.NetworkParam> mParamList = new ArrayList<>();
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 21105, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 21105, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.fragment_set_network_params, container, false);
        }
    }

    @Override
    public void initMembers() {

    }

    /**
     * Returns true when some element has an equal key and an equal value. TextUtils.equals is
     * null-safe and treats two nulls as equal, while networkParam itself must not be null. A null
     * or empty list gives false. Example: list [(a,1)] checked against (a,2) gives false because
     * the values differ.
     */
    private boolean isContainNetworkParam(List<BeanTestPageSettingData.NetworkParam> networkParamsList, BeanTestPageSettingData.NetworkParam networkParam) {
        if (PatchProxy.isSupport(new Object[]{networkParamsList, networkParam}, this, changeQuickRedirect, false, 21106, new Class[]{List.class, BeanTestPageSettingData.NetworkParam.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{networkParamsList, networkParam}, this, changeQuickRedirect, false, 21106, new Class[]{List.class, BeanTestPageSettingData.NetworkParam.class}, boolean.class);
        } else {
            boolean result = false;
            if (networkParamsList == null || networkParamsList.isEmpty()) {
                return result;
            }
            for (BeanTestPageSettingData.NetworkParam param : networkParamsList) {
                if (TextUtils.equals(param.key, networkParam.key) && TextUtils.equals(param.value, networkParam.value)) {
                    result = true;
                    return result;
                }
            }
            return result;
        }
    }

    /**
     * Needs initView to have set mNetworkParamsContainer. An empty container gets its first blank
     * row without any check. Otherwise only the last row is inspected, since
     * addSetNetworkParamView always appends at the end. Example: last row a=1 not yet committed,
     * so (a,1) goes into mParamList and a blank row follows; pressing again with that blank row
     * last does nothing.
     */
    private void addSetNetworkParamsItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21107, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21107, new Class[0], void.class);
        } else {
            int count = mNetworkParamsContainer.getChildCount();
            if (count == 0) {
               addSetNetworkParamView("", "");
            } else {
                if (count > 0) {
                    View view = mNetworkParamsContainer.getChildAt(count - 1);
                    EditText editKey = view.findViewById(R.id.edit_key);
                    EditText editValue = view.findViewById(R.id.edit_value);
                    String key = editKey.getText().toString();
                    String value = editValue.getText().toString();
                    // A partly filled last row blocks adding without any message.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        return;
                    } else {
                        BeanTestPageSettingData.NetworkParam param = new BeanTestPageSettingData.NetworkParam(key, value);
                        if (!isContainNetworkParam(mParamList, param)) {
                            addNetworkParam(param);
                            addSetNetworkParamView("", "");
                        } else {
                            // The pair matches one already committed, so no row is added and a
                            // short toast is shown instead.
                            toastShort("此参数已添加");
                        }
                    }
                }
            }
        }
    }

    /**
     * Recreates the list if it is null, so callers never need their own null check.
     */
    private void addNetworkParam(BeanTestPageSettingData.NetworkParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 21108, new Class[]{BeanTestPageSettingData.NetworkParam.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 21108, new Class[]{BeanTestPageSettingData.NetworkParam.class}, void.class);
        } else {
            if (mParamList == null) {
                mParamList = new ArrayList<>();
            }
            mParamList.add(param);
        }
    }

    /**
     * Inflates with attachToRoot false and then calls addView, so the new row becomes the last
     * child, which addSetNetworkParamsItem and saveData depend on. Null or empty text becomes "",
     * so setText never receives null.
     */
    private void addSetNetworkParamView(String editkeyText, String editValueText) {
        if (PatchProxy.isSupport(new Object[]{editkeyText, editValueText}, this, changeQuickRedirect, false, 21109, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{editkeyText, editValueText}, this, changeQuickRedirect, false, 21109, new Class[]{String.class, String.class}, void.class);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.set_network_param_item,
                    mNetworkParamsContainer, false);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so normal handling goes
                    // on.
                    return false;
                }
            });
            EditText editKey = view.findViewById(R.id.edit_key);
            EditText editValue = view.findViewById(R.id.edit_value);
            editKey.setText(TextUtils.isEmpty(editkeyText) ? "" : editkeyText);
            editValue.setText(TextUtils.isEmpty(editValueText) ? "" : editValueText);
            mNetworkParamsContainer.addView(view);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21110, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21110, new Class[0], void.class);
        } else {
            super.initView();
            TextView tvTitle = (TextView) findViewById(R.id.login_tv_title);
            tvTitle.setText(R.string.test_page_set_network_title);
            // Must be set here before setDataToView or the add button touch the container.
            mNetworkParamsContainer = (LinearLayout) findViewById(R.id.network_params_container);
            mAddParamButton = (Button) findViewById(R.id.add_param_button);
            mAddParamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21114, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21114, new Class[]{View.class}, void.class);
                    } else {
                        addSetNetworkParamsItem();
                    }
                }
            });
        }

    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21111, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21111, new Class[0], void.class);
        } else {
            LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
            BeanTestPageSettingData beanTestPageSettingData = loginPrefs.getTestPageSettingData();
            // When no list is saved, no rows are made at all, not even the blank one; the add
            // button's empty-container branch then creates the first row. Example: saved
            // [(a,1),(b,2)] gives rows a=1, b=2 and a blank row, with both pairs in mParamList.
            if (beanTestPageSettingData.networkParams != null) {
                for (BeanTestPageSettingData.NetworkParam networkParam: beanTestPageSettingData.networkParams) {
                    addSetNetworkParamView(networkParam.key, networkParam.value);
                    addNetworkParam(networkParam);
                }
                addSetNetworkParamView("", "");
            }
        }
    }

    /**
     * Reads the rows themselves rather than mParamList, so text typed into the last row without
     * pressing add is still saved. Pairs are only appended to the stored list and never removed
     * here. A pair already stored, or repeated in two rows, is added once. The changes go into the
     * object that getTestPageSettingData returned, and saveTestPageDataToSp is then called.
     */
    private void saveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21112, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21112, new Class[0], void.class);
        } else {
            List<BeanTestPageSettingData.NetworkParam> networkParamList = new ArrayList<>();
            LoginPrefs loginPrefs = LoginPrefs.getInstance(getActivity());
            BeanTestPageSettingData beanTestPageSettingData = loginPrefs.getTestPageSettingData();
            if (beanTestPageSettingData.networkParams == null) {
                beanTestPageSettingData.networkParams = new ArrayList<>();
            }
            for (int i = 0,count = mNetworkParamsContainer.getChildCount(); i < count; i++) {
                View view = mNetworkParamsContainer.getChildAt(i);
                EditText editKey = view.findViewById(R.id.edit_key);
                EditText editValue = view.findViewById(R.id.edit_value);
                // Skips rows with an empty key or value, which includes the trailing blank row.
                if (TextUtils.isEmpty(editKey.getText()) || TextUtils.isEmpty(editValue.getText())) {
                    continue;
                }
                BeanTestPageSettingData.NetworkParam param = new BeanTestPageSettingData.NetworkParam(editKey.getText().toString(),
                        editValue.getText().toString());
                if (!isContainNetworkParam(beanTestPageSettingData.networkParams, param)) {
                    beanTestPageSettingData.networkParams.add(param);
                }
            }
            loginPrefs.saveTestPageDataToSp();
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21113, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21113, new Class[0], void.class);
        } else {
            TextView tvLeft = (TextView) findViewById(R.id.login_tv_title_left);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21115, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21115, new Class[]{View.class}, void.class);
                    } else {
                        // Saving runs before popBackStack, so the rows are read while this screen
                        // is still current.
                        saveData();
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }

    }
}
