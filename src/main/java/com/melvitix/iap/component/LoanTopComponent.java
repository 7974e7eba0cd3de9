/*
 * Renders the top block of the loan floor for the UserDefinedBean with id "floor_loan", and
 * switches the whole layout on the login flag. When logged out, it stops the wave, shows the
 * publicity text and a line image that scrolls sideways without end, hides the amounts, and makes
 * the wave button open the login screen. When logged in, it starts the wave, cancels that scroll
 * and shows the amount and limit texts. Real-name verification, card binding and the session loan
 * record then decide the button text, the amounts and what a tap does. The scroll animator is kept
 * in the image view's tag, which is where startImageScroll, stopImageScroll and onViewRecycled all
 * look for it.
 */
package com.melvitix.iap.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.bean.UserDefinedBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.ConsumerLoanBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.bindcard.BindCardActivity;
import com.melvitix.iap.ui.qrpay.QRPayActivity;
import com.melvitix.iap.ui.realnameauth.RealNameAuthActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DialogFactory;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.FormatUtil;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.viewholder.LoanTopViewHolder;
import com.easyhome.finance.R;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页贷款页顶部组件(未登录:动态背景及登录按钮; 已登录:额度显示及申请)
 */

public class LoanTopComponent implements AdapterDelegate {

    /**
     * Copied from the first ImageView that is scrolled, before its scroll, and reused by every
     * later call, even for a different ImageView bound afterwards.
     */
    private Matrix imageMatrix;

    private JSONObject jsonCache = null;


    @Override
    public boolean isSticky(List<Object> items, int position) {
        return true;
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // Both the type and the "floor_loan" id must match for this delegate to take the item.
        return (items.get(position) instanceof UserDefinedBean) && "floor_loan".equals(((UserDefinedBean) items.get(position)).getId());
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {
        LogUtils.logVerbose("TAG", "onViewAttachedToWindow");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        LogUtils.logVerbose("TAG", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.item_veiw_loan_top, parent, false);
        return new LoanTopViewHolder(view);
    }

    /*
        状态:1.未登录, 2.登录
        状态2具体:
        a.未实名认证  b.未绑卡  c.已实名已绑卡,按申请状态显示额度
     */
    @Override
    public void onBindViewHolder(Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {

        LogUtils.logVerbose("TAG", "onBindViewHolder");

        final LoanTopViewHolder holderHandler = (LoanTopViewHolder) holder;
        // Binding requires the context to be an IAPRootActivity; the login button and the prompt
        // dialogs below use it as one.
        final IAPRootActivity activity = (IAPRootActivity) context;

        if (AppConfig.loggedIn) {
            //状态2
            holderHandler.waveView.startWave();
            // Cancels any scroll animator left on the icon by an earlier logged-out bind of this
            // holder before the icon is hidden.
            stopImageScroll(holderHandler.waveLineIcon);

            holderHandler.publicityText.setVisibility(View.GONE);
            holderHandler.waveLineIcon.setVisibility(View.GONE);

            holderHandler.amountLayout.setVisibility(View.VISIBLE);
            holderHandler.loanAmountText.setVisibility(View.VISIBLE);
            holderHandler.loanLimitText.setVisibility(View.VISIBLE);

            // These placeholders may be overwritten below. In the verified-and-bound branch, a
            // null record keeps them and leaves the button with no action.
            if (SessionManager.getInstance().getLoanInfo() == null) {

                holderHandler.waveView.setText("申请");
                holderHandler.loanAmountText.setText("--");
                holderHandler.loanLimitText.setText("总额度--元");
            }

            // The unverified and unbound branches each reset the texts and replace the listener,
            // so a recycled holder does not keep the action from an earlier state.
            if (!SessionManager.getInstance().isRealNameVerified()) {

                holderHandler.waveView.setText("申请");
                holderHandler.loanAmountText.setText("--");
                holderHandler.loanLimitText.setText("总额度--元");

                //a.未实名
                holderHandler.waveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtil.isFastClick()) {

                            DialogUtil.showRealNameRequired(activity);
                        }
                    }
                });

            } else if (!SessionManager.getInstance().isCardBound()) {

                holderHandler.waveView.setText("申请");
                holderHandler.loanAmountText.setText("--");
                holderHandler.loanLimitText.setText("总额度--元");
                //b.已实名未绑卡
                holderHandler.waveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AppUtil.isFastClick()) {

                            DialogUtil.showBindCardRequired(activity);
                        }
                    }
                });

            } else {
                //c.已实名已绑卡
                // Only a loaded loan record (state 258) gives the button an action below.
                holderHandler.waveView.setOnClickListener(null);

                // The record is captured as final, so the click handler below reads status1 from
                // this record as it was at bind time, not whatever the session holds when the tap
                // comes.
                final ConsumerLoanBean loan = SessionManager.getInstance().getLoanInfo();
                if (loan != null) {

                    if ("SQZT_JH".equals(loan.getStatus1())) {

                        // The available amount comes from valdqt and the limit from vchqut, both
                        // formatted by FormatUtil. The limit uses the same prefix and suffix as
                        // the placeholder text.
                        holderHandler.loanAmountText.setText(FormatUtil.formatAmount(loan.getValdqt()));
                        holderHandler.loanLimitText.setText("总额度" + FormatUtil.formatAmount(loan.getVchqut()) + "元");
                    } else {
                        holderHandler.loanAmountText.setText("--");
                        holderHandler.loanLimitText.setText("总额度--元");
                    }

                    // The button text and click handler are set only when the session state code
                    // is 258. For any other code, the button keeps its text and has no action.
                    // The amount texts repeat the ones set just above.
                    if (258 == SessionManager.getInstance().getDataState()) {

                        // The button shows the record's status, while handleStateClick branches on
                        // status1.
                        holderHandler.waveView.setText(loan.getStatus());
                        if ("SQZT_JH".equals(loan.getStatus1())) {

                            holderHandler.loanAmountText.setText(FormatUtil.formatAmount(loan.getValdqt()));
                            holderHandler.loanLimitText.setText("总额度" + FormatUtil.formatAmount(loan.getVchqut()) + "元");
                        } else {
                            holderHandler.loanAmountText.setText("--");
                            holderHandler.loanLimitText.setText("总额度--元");
                        }


                        // Unlike the verification and card prompts, this tap is not filtered by
                        // isFastClick.
                        holderHandler.waveView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //按申请状态跳转
                                handleStateClick(activity, loan.getStatus1());
                            }
                        });
                    }
                }
            }
        } else {
            //状态1
            holderHandler.waveView.stopWave();
            // The publicity text and line icon come back here because the logged-in branch set
            // them to GONE.
            holderHandler.publicityText.setVisibility(View.VISIBLE);
            holderHandler.waveLineIcon.setVisibility(View.VISIBLE);

            // Runs on every logged-out bind; the new animator replaces the view's earlier one.
            startImageScroll(holderHandler.waveLineIcon);

            //金额不展示
            holderHandler.amountLayout.setVisibility(View.INVISIBLE);
            holderHandler.loanAmountText.setVisibility(View.INVISIBLE);
            holderHandler.loanLimitText.setVisibility(View.INVISIBLE);
            //波纹按钮
            holderHandler.waveView.setText("登录");
            // This tap is not filtered by isFastClick either; it opens LoginActivity with the
            // activity's slide transition.
            holderHandler.waveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转登录
                    activity.startActivityWithSlide(new Intent(activity, LoginActivity.class));
                }
            });
        }
    }

    /**
     * The work runs in a Runnable posted to the view, so sizes are read later on the UI thread
     * rather than during bind. The image is scaled so that half of its drawable width spans the
     * view width, and it is centred vertically. An animator then slides it from one view width to
     * the left back to its place, again and again.
     */
    private void startImageScroll(final ImageView imageView) {

        imageView.post(new Runnable() {
            @Override
            public void run() {
                //得到图片的宽和高
                int dw = imageView.getDrawable().getBounds().width();
                int dh = imageView.getDrawable().getBounds().height();
                LogUtils.logVerbose("TAG", "dw:" + dw);

                LogUtils.logVerbose("TAG", "dh:" + dh);

                //获取ImageView上的图片的矩阵
                if (imageMatrix == null) {
                    imageMatrix = new Matrix(imageView.getImageMatrix());
                }

                //Values的值: 0:x方向的伸缩  4:y方向的伸缩  2:x方向的偏移量  5:y方向的偏移量


                float[] values = new float[10];
                imageMatrix.getValues(values);
                final float sx = values[Matrix.MSCALE_X];
                final float sy = values[Matrix.MSCALE_Y];

                //X方向缩放后半幅图片的宽度
                final float sW = dw / 2 * sx;

                // Example: a drawable 800 wide with a base x-scale of 1 gives sW = 800 / 2 * 1 =
                // 400, and a 1080-wide view gives sFit = 2.7. Note that dw / 2 is integer division
                // done before the multiply by sx.
                int viewHeight = imageView.getHeight();
                int viewWidth = imageView.getWidth();

                Matrix newMatrix = new Matrix(imageMatrix);
                float sFit = viewWidth / sW;
                LogUtils.logVerbose("TAG","缩放系数是："+sFit+"  宽高是："+viewHeight +"   "+sy*dh);
                newMatrix.postScale(sFit, sFit);

                // The offset centres the scaled height sFit * dh within the view height less the
                // top padding. With view height 300, dh 100, sFit 2.7 and no padding, it is (300 -
                // 270) / 2 = 15.
                newMatrix.postTranslate(0, (viewHeight - sFit * dh - imageView.getPaddingTop()) / 2);

                imageView.setImageMatrix(newMatrix);

                //开始动画,从-viewWidth平移到0
                ValueAnimator scrollAnimator = createScrollAnimator(newMatrix, viewWidth, imageView);

                // The old animator has to be cancelled before its tag reference is overwritten,
                // because once it is replaced nothing else here holds it to cancel.
                stopImageScroll(imageView);
                imageView.setTag(scrollAnimator);
                scrollAnimator.start();
            }
        });
    }

    /** Ends the scroll animator that startImageScroll left on the view, if any. */
    private void stopImageScroll(ImageView imageView) {
        // instanceof is false for a null tag, so views never scrolled are skipped. The cancelled
        // animator stays in the tag, and a later cancel on it is harmless.
        if (imageView.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) imageView.getTag()).cancel();
        }
    }

    /**
     * Only the status1 values listed here act. "SQZT_NULL" and "SQZT_TG" open the "StateJudge" web
     * page, and "SQZT_JH" starts QRPayActivity. The three in-review or rejected statuses, like
     * null or any unlisted value, do nothing.
     */
    private void handleStateClick(Context context, String status) {

        if ("SQZT_NULL".equals(status)) {
            //去C端H5页面
            CPJump.askWebAppInfo(context, "StateJudge", null);
        } else if ("SQZT_SQ".equals(status) || "SQZT_JJ".equals(status) || "SQZT_XTJJ".equals(status)) {
            //申请中或被拒绝时不处理
        } else if ("SQZT_TG".equals(status)) {
            CPJump.askWebAppInfo(context, "StateJudge", null);
        } else if ("SQZT_JH".equals(status)) {
            context.startActivity(new Intent(context, QRPayActivity.class));
        }
    }


    private void showRealNameDialog(final Context context) {

        final NormalDialog dialog = DialogFactory.createDialog(context, "您尚未实名认证，是否进行实名认证");
        dialog.btnNum(2)
                .btnText("确定", "取消")
                .setOnBtnClickL(
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                context.startActivity(new Intent(context, RealNameAuthActivity.class));
                                dialog.cancel();
                            }
                        },
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.cancel();
                            }
                        });
        dialog.show();
    }

    private void showBindCardDialog(final Context context) {
        final NormalDialog dialog = DialogFactory.createDialog(context, "您尚未绑定银行卡，是否绑定");
        dialog.btnNum(2)
                .btnText("确定", "取消")
                .setOnBtnClickL(
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                context.startActivity(new Intent(context, BindCardActivity.class));
                                dialog.cancel();
                            }
                        },
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.cancel();
                            }
                        });
        dialog.show();
    }

    /**
     * Each frame copies baseMatrix and shifts the copy by scroll - width. The offset therefore
     * moves linearly from -width to 0 over 3000 ms, then jumps back to -width and loops with no
     * end. For width 1080, halfway through gives scroll 540, so the image sits 540 pixels left of
     * its base place. baseMatrix itself is never changed, so every frame starts from the same
     * layout.
     */
    public ValueAnimator createScrollAnimator(final Matrix baseMatrix, final int width, final ImageView targetGetter) {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, width);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                final int scroll = (Integer) animation.getAnimatedValue();

                //移动
                Matrix currentMatrix = new Matrix(baseMatrix);
                currentMatrix.postTranslate(scroll - width, 0);
                targetGetter.setImageMatrix(currentMatrix);
            }
        });

        //插值器:匀速
        valueAnimator.setInterpolator(new LinearInterpolator());
        //动画时长
        valueAnimator.setDuration(3000);
        //重新开始
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        //无限循环
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

        return valueAnimator;
    }


    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {
        LogUtils.logVerbose("TAG", "onViewDetachedFromWindow");
    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {
        LogUtils.logVerbose("TAG", "onViewRecycled");

        // On recycling, cancels requests sent under the "LoanTop" tag and stops the scroll
        // animator, so neither keeps running for a view that has left the list.
        RequestManager.getInstance(context).cancel("LoanTop");
        stopImageScroll(((LoanTopViewHolder) holder).waveLineIcon);
    }
}
