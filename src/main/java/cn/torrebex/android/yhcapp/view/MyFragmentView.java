/*
 * Looks up the widgets of the fragment_my layout in created(): a certificate button, seven menu
 * rows, five of them paired with an ImageButton, the account name and phone texts with a forward
 * button, a service number text and a message-center dot. bindEvent() then passes fifteen of these
 * to ViewHelper.bindView along with mPresenter. tvPhone, tvCallServiceNumber and
 * ivMessageCenterPoint are left out of that call and can only be reached through getters. Because
 * bindEvent() reads the fields that created() fills, created() must run first, or null views are
 * passed to ViewHelper.
 */
package cn.torrebex.android.yhcapp.view;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.mvpro.helper.ViewHelper;
import org.mvpro.view.ViewImpl;

import cn.torrebex.android.yhcapp.R;

public final class MyFragmentView extends ViewImpl {

    /* My certificate */
    private Button btCertificate;

    /* Invite friends */
    private RelativeLayout rlInviteFriends;
    /**
     * Each row from Invite friends to About us keeps a RelativeLayout and a separate ImageButton,
     * and both objects of the row are passed to ViewHelper.bindView.
     */
    private ImageButton ibInviteFriends;

    /* Password manage */
    private RelativeLayout rlPasswordManage;
    private ImageButton ibPasswordManage;

    /* Message center */
    private RelativeLayout rlMessageCenter;
    private ImageButton ibMessageCenter;

    /* Normal question */
    private RelativeLayout rlNormalQuestion;
    private ImageButton ibNormalQuestion;

    /* About us */
    private RelativeLayout rlAboutUs;
    private ImageButton ibAboutUs;

    /* Call service */
    private RelativeLayout rlCallService;

    /* Safe exit */
    private RelativeLayout rlSafeExit;

    /* Account info */
    private TextView tvName;
    private TextView tvPhone;
    /**
     * Passed to bindView together with tvName, while tvPhone from the same group is not.
     */
    private ImageButton ibSummaryForward;

    /* Service phone number */
    private TextView tvCallServiceNumber;

    /* Message center point */
    private ImageView ivMessageCenterPoint;

    @Override
    public void created() {
        btCertificate = (Button) findViewById(R.id.bt_my_certificate);

        rlInviteFriends = (RelativeLayout) findViewById(R.id.rl_my_invite_friends);
        rlPasswordManage = (RelativeLayout) findViewById(R.id.rl_my_password_manage);
        rlMessageCenter = (RelativeLayout) findViewById(R.id.rl_my_message_center);
        rlNormalQuestion = (RelativeLayout) findViewById(R.id.rl_my_normal_question);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_my_about_us);
        // Call service and Safe exit have no ImageButton lookup, so only their RelativeLayout is
        // bound.
        rlCallService = (RelativeLayout) findViewById(R.id.rl_my_call_service);
        rlSafeExit = (RelativeLayout) findViewById(R.id.rl_my_safe_exit);

        ibInviteFriends = (ImageButton) findViewById(R.id.ib_my_invite_friends);
        ibPasswordManage = (ImageButton) findViewById(R.id.ib_my_password_manage);
        ibMessageCenter = (ImageButton) findViewById(R.id.ib_my_message_center);
        ibNormalQuestion = (ImageButton) findViewById(R.id.ib_my_normal_question);
        ibAboutUs = (ImageButton) findViewById(R.id.ib_my_about_us);

        tvName = (TextView) findViewById(R.id.tv_my_name);
        tvPhone = (TextView) findViewById(R.id.tv_my_phone);

        ibSummaryForward = (ImageButton) findViewById(R.id.ib_my_summary_forward);

        // This text and the dot below are looked up but never bound; they are exposed only through
        // their getters.
        tvCallServiceNumber = (TextView) findViewById(R.id.tv_my_call_service_number);

        ivMessageCenterPoint = (ImageView) findViewById(R.id.iv_my_message_center_point);

    }

    @Override
    public void bindEvent() {
        // Holds the seven rows, the five row buttons, then btCertificate, tvName and
        // ibSummaryForward, fifteen views in all. A widget added to the layout must be looked up
        // in created() and added here to reach ViewHelper. Widgets set through a setter after this
        // call are not bound.
        ViewHelper.bindView(mPresenter, rlInviteFriends, rlPasswordManage, rlMessageCenter, rlNormalQuestion, rlAboutUs, rlCallService,
                rlSafeExit, ibInviteFriends, ibPasswordManage, ibMessageCenter, ibNormalQuestion, ibAboutUs,
                btCertificate, tvName, ibSummaryForward);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Like every getter below, returns the field reference. It stays null if created() has not
     * run.
     */
    public Button getBtCertificate() {
        return btCertificate;
    }

    public void setBtCertificate(Button btCertificate) {
        this.btCertificate = btCertificate;
    }

    public void setIbInviteFriends(ImageButton ibInviteFriends) {
        this.ibInviteFriends = ibInviteFriends;
    }

    public void setIbPasswordManage(ImageButton ibPasswordManage) {
        this.ibPasswordManage = ibPasswordManage;
    }

    public void setIbMessageCenter(ImageButton ibMessageCenter) {
        this.ibMessageCenter = ibMessageCenter;
    }

    public void setIbNormalQuestion(ImageButton ibNormalQuestion) {
        this.ibNormalQuestion = ibNormalQuestion;
    }

    public void setIbAboutUs(ImageButton ibAboutUs) {
        this.ibAboutUs = ibAboutUs;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public void setTvPhone(TextView tvPhone) {
        this.tvPhone = tvPhone;
    }

    public void setIbSummaryForward(ImageButton ibSummaryForward) {
        this.ibSummaryForward = ibSummaryForward;
    }

    public void setRlInviteFriends(RelativeLayout rlInviteFriends) {
        this.rlInviteFriends = rlInviteFriends;
    }

    public void setRlPasswordManage(RelativeLayout rlPasswordManage) {
        this.rlPasswordManage = rlPasswordManage;
    }

    public void setRlMessageCenter(RelativeLayout rlMessageCenter) {
        this.rlMessageCenter = rlMessageCenter;
    }

    public void setRlNormalQuestion(RelativeLayout rlNormalQuestion) {
        this.rlNormalQuestion = rlNormalQuestion;
    }

    public void setRlAboutUs(RelativeLayout rlAboutUs) {
        this.rlAboutUs = rlAboutUs;
    }

    public void setRlCallService(RelativeLayout rlCallService) {
        this.rlCallService = rlCallService;
    }

    public void setTvCallServiceNumber(TextView tvCallServiceNumber) {
        this.tvCallServiceNumber = tvCallServiceNumber;
    }

    public void setRlSafeExit(RelativeLayout rlSafeExit) {
        this.rlSafeExit = rlSafeExit;
    }

    /**
     * Not passed to bindView, so this getter is the only way out of the class to this dot.
     */
    public ImageView getIvMessageCenterPoint() {
        return ivMessageCenterPoint;
    }

    public void setIvMessageCenterPoint(ImageView ivMessageCenterPoint) {
        this.ivMessageCenterPoint = ivMessageCenterPoint;
    }

    public RelativeLayout getRlInviteFriends() {
        return rlInviteFriends;
    }

    public RelativeLayout getRlPasswordManage() {
        return rlPasswordManage;
    }

    public RelativeLayout getRlMessageCenter() {
        return rlMessageCenter;
    }

    public RelativeLayout getRlNormalQuestion() {
        return rlNormalQuestion;
    }

    public RelativeLayout getRlAboutUs() {
        return rlAboutUs;
    }

    public RelativeLayout getRlCallService() {
        return rlCallService;
    }

    public RelativeLayout getRlSafeExit() {
        return rlSafeExit;
    }

    public ImageButton getIbInviteFriends() {
        return ibInviteFriends;
    }

    public ImageButton getIbPasswordManage() {
        return ibPasswordManage;
    }

    public ImageButton getIbMessageCenter() {
        return ibMessageCenter;
    }

    public ImageButton getIbNormalQuestion() {
        return ibNormalQuestion;
    }

    public ImageButton getIbAboutUs() {
        return ibAboutUs;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvPhone() {
        return tvPhone;
    }

    public ImageButton getIbSummaryForward() {
        return ibSummaryForward;
    }

    /**
     * Returns the number text looked up in created(). Unlike rlCallService, it is never passed to
     * bindView.
     */
    public TextView getTvCallServiceNumber() {
        return tvCallServiceNumber;
    }
}
