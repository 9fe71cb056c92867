/*
 * Shows the customer-service FAQ: a list of question types and an expandable list of question
 * groups with their answers. The layout is chosen by the SDK's direction value, and the type list
 * comes from a string-array resource. On view creation, the expandable list is filled with the
 * account questions from loadQuestions(0). loadQuestions sets the shared group and questionAnswers
 * fields, and the item and group click listeners are built with this fragment.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garlelio.sdk.activity.UserCustomerActivity;
import com.garlelio.sdk.adapter.CustomerExlistviewAdapter;
import com.garlelio.sdk.adapter.ProblemAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

public class CGCustomerCommonFragement extends Fragment {

    /**
     * These package-private fields can be read and changed by other classes in this package, such
     * as the click listeners created with this fragment.
     */
    UserCustomerActivity activity;
    private ListView questionList;
    ProblemAdapter problemAdapter;
    ExpandableListView expandableList;
    CustomerExlistviewAdapter expandableAdapter;
    String[][] questionAnswers;
    /**
     * Starts at -1, below every valid group index.
     */
    int selectedGroup = -1;
    public String[] group;

    public CGCustomerCommonFragement() {

    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The host must be a UserCustomerActivity; any other activity throws ClassCastException
        // here.
        this.activity = (UserCustomerActivity) a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //判断横竖屏
        if (TorveRiaSDK.getInstance().getDrection() == 0) {
            return inflater.inflate(ResourceUtil.getLayoutId(this.activity,
                    "cg_fragment_common_landscape"), container, false);
        } else {
            return inflater.inflate(ResourceUtil.getLayoutId(this.activity,
                    "cg_fragment_common_portrait"), container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.questionList = (ListView) view.findViewById(ResourceUtil.getId(
                this.activity, "cg_customer_problem"));
        AdapterView.OnItemClickListener itemlistener = new ProblemItemClickListener(this);
        this.questionList.setOnItemClickListener(itemlistener);
        String[] questions = getResources().getStringArray(
                ResourceUtil
                        .getArrayId(this.activity, "customer_question_type"));
        this.problemAdapter = new ProblemAdapter(this.activity, questions);
        this.questionList.setAdapter(this.problemAdapter);
        // 以下部分预加载账号问题
        this.expandableList = (ExpandableListView) view.findViewById(ResourceUtil.getId(this.activity,
                "dk_list_view_question"));

        // 子项
        loadQuestions(0);
        this.expandableAdapter = new CustomerExlistviewAdapter(this.activity, group, questionAnswers);
        expandableList.setAdapter(expandableAdapter);
        // A null indicator removes the default expand and collapse arrow from each group row.
        expandableList.setGroupIndicator(null);
        ExpandableListView.OnGroupClickListener listener = new GroupClickListener(this);
        expandableList.setOnGroupClickListener(listener);
    }

    /**
     * 加载问题分组及对应答案
     */
    final void loadQuestions(int position) {
        // Position 0 loads the account groups with six answers; any other position loads the
        // payment groups with one answer. Each call assigns new arrays to group and
        // questionAnswers rather than changing the old ones in place.
        if (position == 0) {
            group = getResources().getStringArray(ResourceUtil
                    .getArrayId(this.activity, "customer_question"));
            // Six one-element rows, built in order from the string resources named below.
            questionAnswers = new String[][]{
                    {this.activity
                            .getString(ResourceUtil
                                    .getStringId(
                                            this.activity,
                                            "ui_customer_answer_about_pwd"))},
                    {this.activity
                            .getString(ResourceUtil
                                    .getStringId(
                                            this.activity,
                                            "ui_customer_answer_about_account"))},
                    {this.activity
                            .getString(ResourceUtil
                                    .getStringId(
                                            this.activity,
                                            "ui_customer_answer_about_update"))},
                    {this.activity
                            .getString(ResourceUtil
                                    .getStringId(
                                            this.activity,
                                            "ui_customer_answer_about_modify_pwd"))},
                    {this.activity
                            .getString(ResourceUtil
                                    .getStringId(
                                            this.activity,
                                            "ui_customer_answer_about_change_accd"))},
                    {this.activity
                            .getString(ResourceUtil
                                    .getStringId(
                                            this.activity,
                                            "ui_customer_answer_about_bind_email"))}};
        } else {
            group = getResources().getStringArray(ResourceUtil
                    .getArrayId(this.activity, "customer_question_pay_type"));
            // A single one-element row holding the payment answer.
            questionAnswers = new String[][]{{activity
                    .getString(ResourceUtil.getStringId(this.activity, "ui_customer_answer_payment"))}};
        }
    }

}
