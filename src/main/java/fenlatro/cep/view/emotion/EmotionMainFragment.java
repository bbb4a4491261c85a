/*
 * Builds the chat input panel. It combines an edit bar with a send button, a row of menu buttons,
 * a voice record view, and an emoji panel whose pages are picked from a horizontal icon strip.
 * onCreate caches the arguments; onCreateView reads two flags from them, wires views and clicks in
 * initView, builds the EmotionKeyboard, then fills the pager and icon strip in initDatas. Menu
 * visibility lives in boolean fields, so setters called before the view exists are applied later.
 * Clicks are forwarded to mCallback, which is whichever host context or child fragment
 * implementing OnIMMenuClickListener was attached last.
 */
package fenlatro.cep.view.emotion;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

import fenlatro.cep.MyApplication;
import fenlatro.cep.R;
import fenlatro.cep.adapter.HorizontalRecyclerviewAdapter;
import fenlatro.cep.adapter.NoHorizontalScrollerVPAdapter;
import fenlatro.cep.entity.extra.ImageModel;
import fenlatro.cep.util.PreferencesUtils;
import fenlatro.cep.util.audioRecord.audioRecord2.MyRecordAudioView;
import fenlatro.cep.view.EmotionKeyboard;
import fenlatro.cep.view.NoHorizontalScrollerViewPager;
import fenlatro.cep.webService.httpExt.MHttpExtKt;
import fenlatro.mvp.applibrary.utils.ViewUtil;

/**
 * 表情控件的主界面，内置表情fragment与更多fragment
 * 完成了绑定输入框，切换表情类型的功能。
 */
public class EmotionMainFragment extends Fragment {

    /**
     * Preference key holding the selected tab index; the tab click handler reads the previous
     * index back from preferences, not from CurrentPosition.
     */
    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";

    /**
     * Argument key; when false, both the keyboard and the classic emoji page target contentView
     * cast to EditText, so contentView must then be an EditText.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";

    /**
     * Argument key; when true, initView hides the bar edit text and send button and never installs
     * the send click listener.
     */
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    /**
     * 当前选中的表情类型下标
     */
    private int CurrentPosition = 0;
    /**
     * 是否绑定当前Bar的编辑框
     */
    private boolean isBindToBarEditText = true;

    /**
     * Set from the arguments in onCreateView before initView runs, because initView branches on
     * it.
     */
    private boolean isHidenBarEditTextAndBtn = false;
    /**
     * 表情页fragment集合
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * These five flags hold the wanted menu button visibility, default hidden. Setters store them
     * even before the view exists, and initMenuVisible applies them at the end of initView.
     */
    private boolean tvMsgSendVoiceVisible = false;

    private boolean tvMsgSendEnableChangeVisible = false;

    private boolean tvMsgSettingTopMenuVisible = false;

    private boolean tvMsgSendAttachmentVisible = false;

    private boolean tvMsgGroupNoticeVisible = false;
    /**
     * 绑定内容区的view
     */
    private View contentView;
    /**
     * 表情区域
     */
    private NoHorizontalScrollerViewPager viewPager;
    /**
     * 表情类型栏
     */
    private RecyclerView recyclerview_horizontal;
    /**
     * 底部编辑栏
     */
    public EditText bar_edit_text;
    /**
     * 发送按钮
     */
    private Button bar_btn_send;

    private LinearLayout rl_editbar_bg;
    /**
     * 表情管理器
     */
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * 表情类型适配器
     */
    private HorizontalRecyclerviewAdapter horizontalRecyclerviewAdapter;
    /**
     * 传入参数
     */
    protected Bundle args;
    /**
     * 菜单点击回调
     */
    OnIMMenuClickListener mCallback;
    /**
     * 根布局
     */
    View rootView;

    private MyRecordAudioView llRecordView;

    /**
     * Must be called before onCreateView, because initView hands the listener to the record view
     * only once.
     */
    public void setOnRecordAudioListener(MyRecordAudioView.IRecordAudioListener recordAudioListener) {
        this.recordAudioListener = recordAudioListener;
    }

    private MyRecordAudioView.IRecordAudioListener recordAudioListener;

    private AppCompatTextView tvMsgSendVoice;
    private AppCompatTextView tvMsgSendEnableChange;
    private AppCompatTextView tvMsgSettingTopMenu;
    private AppCompatTextView tvMsgSendAttachment;
    private AppCompatTextView tvMsgGroupNotice;

    /**
     * 反射创建fragment实例并设置参数
     *
     * @param to     fragment的class
     * @param bundle bundle传递参数
     */
    public static <T extends Fragment> T newInstance(Class to, Bundle bundle) {
        // Returns null if reflective creation fails; in that case setArguments is never reached
        // and the error is only printed. The cast to T is unchecked.
        T instance = null;
        try {
            instance = (T) to.newInstance();
            instance.setArguments(bundle);
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads both flags from this bundle, so arguments must be set before the
        // fragment is added.
        args = getArguments();
    }

    public void setVisible(int visible) {
        // Does nothing before onCreateView has produced the root view.
        if (rootView != null)
            rootView.setVisibility(visible);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);

        // A missing key reads as false, so without BIND_TO_EDITTEXT the panel binds to contentView
        // rather than to the bar, despite the field's default of true.
        isHidenBarEditTextAndBtn = args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN);
        isBindToBarEditText = args.getBoolean(BIND_TO_EDITTEXT);

        initView(rootView);
        // The emoji panel, content view, target edit text and emoji toggle button are all handed
        // to the keyboard helper before build; contentView must already be set through
        // bindToContentView.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))//绑定表情面板
                .bindToContent(contentView)//绑定内容view
                .bindToEditText(isBindToBarEditText ? (EditText) rootView.findViewById(R.id.bar_edit_text) : (EditText) contentView)//判断绑定那种EditView
                .bindToEmotionButton((TextView) rootView.findViewById(R.id.tvMsgTypeChange))//绑定表情按钮
                .build();
        initListener();
        initDatas();
        // When not bound to the bar, the content view is bound to the keyboard once more after the
        // pages have been set up.
        if (!isBindToBarEditText) {
            mEmotionKeyboard.bindToEditText((EditText) contentView);
        }

        return rootView;
    }


    /**
     * Must be called before onCreateView; the view serves as the keyboard's content view and, when
     * not bound to the bar, as the emoji input target.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }


    /**
     * 初始化View
     * 有编辑区域跟表情type域
     *
     * @param rootView
     */
    protected void initView(View rootView) {
        viewPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        recyclerview_horizontal = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        bar_edit_text = (EditText) rootView.findViewById(R.id.bar_edit_text);
        bar_btn_send = (Button) rootView.findViewById(R.id.bar_btn_send);
        rl_editbar_bg = (LinearLayout) rootView.findViewById(R.id.rl_editbar_bg);
        // Hidden mode drops the edit text and send button and uses a plain color background; only
        // the visible branch gets a send handler.
        if (isHidenBarEditTextAndBtn) {
            bar_edit_text.setVisibility(View.GONE);
            bar_btn_send.setVisibility(View.GONE);
            rl_editbar_bg.setBackgroundResource(R.color.bg_edittext_color);
        } else {
            bar_edit_text.setVisibility(View.VISIBLE);
            bar_btn_send.setVisibility(View.VISIBLE);
            rl_editbar_bg.setBackgroundResource(R.drawable.shape_bg_reply_edittext);
            bar_btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the raw text through mCallback, which must have been set by onAttach
                    // or onAttachFragment, then clears the box for the next message.
                    mCallback.onMenuSendClicked(bar_edit_text.getText().toString());

                    //清空输入框
                    bar_edit_text.setText("");
                }
            });
        }
        llRecordView = (MyRecordAudioView) rootView.findViewById(R.id.llRecordView);

        // Passes whatever listener was set so far; a listener set after this point never reaches
        // the record view.
        llRecordView.setRecordAudioListener(recordAudioListener);

        tvMsgSendEnableChange = (AppCompatTextView) rootView.findViewById(R.id.tvMsgSendEnableChange);
        tvMsgSendEnableChange.setOnClickListener(v -> {
            mCallback.onMenuSettingSendEnableClicked(v);
        });

        tvMsgSettingTopMenu = (AppCompatTextView) rootView.findViewById(R.id.tvMsgSettingTopMenu);
        tvMsgSettingTopMenu.setOnClickListener(v -> {
            mCallback.onMenuSettingSendTopClicked(v);
        });

        tvMsgSendVoice = (AppCompatTextView) rootView.findViewById(R.id.tvMsgSendVoice);
        tvMsgSendVoice.setOnClickListener(v -> {
            // Asks for microphone and storage permissions first. Only when all are granted does it
            // notify the callback, close the emoji panel and toggle the record view: shown if
            // currently hidden, hidden if shown. A partial grant only shows a toast.
            PermissionX.init(this)
                    .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onExplainRequestReason((scope, deniedList) -> {
                        scope.showRequestReasonDialog(deniedList, "语音录制需要您同意以下权限才能正常使用", "去授权", "暂不授权");
                    })
                    .onForwardToSettings((scope, deniedList) -> {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限才能正常使用", "去开启", "暂不开启");
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            mCallback.onMenuSendVoiceClicked(v);
                            mEmotionKeyboard.hideEmotionLayout(false);
                            setRecordViewVisible(!llRecordView.isShown());
                        } else {
                            MHttpExtKt.toast("抱歉，您未授予录音存储权限");
                        }
                    });
        });

        // Tapping the bar edit text closes the record view.
        bar_edit_text.setOnClickListener(view -> {
            setRecordViewVisible(false);
        });

        tvMsgSendAttachment = (AppCompatTextView) rootView.findViewById(R.id.tvMsgSendAttachment);
        tvMsgSendAttachment.setOnClickListener(v -> {
            mCallback.onMenuSendAttachmentClicked(v);
        });

        tvMsgGroupNotice = (AppCompatTextView) rootView.findViewById(R.id.tvMsgGroupNotice);
        tvMsgGroupNotice.setOnClickListener(v -> {
            mCallback.onMenuGroupNoticeClicked(v);
        });
        MyEmotionLayout emotionView = rootView.findViewById(R.id.ll_emotion_layout);
        // Whenever the emoji panel becomes visible the record view is hidden, so together with the
        // voice button closing the emoji panel the two never stay open at once.
        emotionView.setOnVisibilityChangeListener(visibility -> {
            if (visibility == View.VISIBLE)
                setRecordViewVisible(false);
        });
        // Applies the stored menu visibility now that the button views exist.
        initMenuVisible();
    }


    public void setRecordViewVisible(boolean visible) {
        // setGone receives the inverse flag, so visible true shows the record view.
        ViewUtil.INSTANCE.setGone(llRecordView, !visible);
    }

    private void initMenuVisible() {
        setBtnMsgSendVoiceVisible(tvMsgSendVoiceVisible);
        setBtnMsgSendEnableVisible(tvMsgSendEnableChangeVisible);
        setBtnMsgSettingTopMenuVisible(tvMsgSettingTopMenuVisible);
        setBtnMsgSendAttachmentVisible(tvMsgSendAttachmentVisible);
        setBtnMsgGroupNoticeVisible(tvMsgGroupNoticeVisible);
    }

    public void setBtnMsgSendVoiceVisible(boolean tvMsgSendVoiceVisible) {
        this.tvMsgSendVoiceVisible = tvMsgSendVoiceVisible;
        // Before the view exists only the flag is kept; initMenuVisible applies it later. The
        // other menu setters follow the same pattern.
        if (tvMsgSendVoice == null)
            return;
        tvMsgSendVoice.setVisibility(this.tvMsgSendVoiceVisible ? View.VISIBLE : View.GONE);
    }

    public void setBtnMsgSendAttachmentVisible(boolean tvMsgSendAttachmentVisible) {
        this.tvMsgSendAttachmentVisible = tvMsgSendAttachmentVisible;
        if (tvMsgSendAttachment == null)
            return;
        tvMsgSendAttachment.setVisibility(this.tvMsgSendAttachmentVisible ? View.VISIBLE : View.GONE);
    }

    public void setBtnMsgGroupNoticeVisible(boolean tvMsgGroupNoticeVisible) {
        this.tvMsgGroupNoticeVisible = tvMsgGroupNoticeVisible;
        if (tvMsgGroupNotice == null)
            return;
        tvMsgGroupNotice.setVisibility(this.tvMsgGroupNoticeVisible ? View.VISIBLE : View.GONE);
    }

    public void setBtnMsgGroupNoticeRedDotVisible(boolean isVisible) {
        if (tvMsgGroupNotice == null)
            return;
        // Swaps the left compound drawable between the notice icon with and without the new-item
        // marker.
        int drawableId = isVisible ? R.drawable.ic_group_notice_new : R.drawable.ic_group_notice;
        ViewUtil.INSTANCE.setDrawable(tvMsgGroupNotice, drawableId, null, null, null);
    }


    public void setBtnMsgSendEnableVisible(boolean tvMsgSendEnableChangeVisible) {
        this.tvMsgSendEnableChangeVisible = tvMsgSendEnableChangeVisible;
        if (tvMsgSendEnableChange == null)
            return;
        tvMsgSendEnableChange.setVisibility(this.tvMsgSendEnableChangeVisible ? View.VISIBLE : View.GONE);
    }

    public void setBtnMsgSettingTopMenuVisible(boolean tvMsgSettingTopMenuVisible) {
        this.tvMsgSettingTopMenuVisible = tvMsgSettingTopMenuVisible;
        if (tvMsgSettingTopMenu == null)
            return;
        tvMsgSettingTopMenu.setVisibility(this.tvMsgSettingTopMenuVisible ? View.VISIBLE : View.GONE);
    }


    public boolean isBtnMsgSendEnable() {
        // The enabled state is read from the button's label, not from a field; a missing view or
        // empty label counts as disabled.
        if (tvMsgSendEnableChange == null || TextUtils.isEmpty(tvMsgSendEnableChange.getText()))
            return false;
        String btnMsgSendEnableText = tvMsgSendEnableChange.getText().toString();
        // Only a label equal to live_im_send_enable returns true; live_im_send_disable and any
        // other text both return false.
        if (getString(R.string.live_im_send_enable).equals(btnMsgSendEnableText))
            return true;
        else if (getString(R.string.live_im_send_disable).equals(btnMsgSendEnableText))
            return false;
        return false;
    }

    public void setMsgText(String text){
    }

    public void changeBtnMsgSendEnableState() {
        // Toggles by reading the current state from the label; e.g. a label of
        // live_im_send_disable becomes enabled.
        changeBtnMsgSendEnableState(!isBtnMsgSendEnable());
    }

    /**
     * 控制发送权限
     *
     * @param enable
     */
    public void changeBtnMsgSendEnableState(boolean enable) {
        // Ignored before the view exists, and no state is stored, so the call is lost.
        if (tvMsgSendEnableChange == null)
            return;
        int stringId;
        Drawable drawable;
        // Enabled shows the live_im_send_enable label with the ic_im_send_disable icon; disabled
        // shows the reverse pair. Only the label is read back by isBtnMsgSendEnable.
        if (enable) {
            stringId = R.string.live_im_send_enable;
            drawable = MyApplication.getContext().getResources().getDrawable(R.drawable.ic_im_send_disable);
        } else {
            stringId = R.string.live_im_send_disable;
            drawable = MyApplication.getContext().getResources().getDrawable(R.drawable.ic_im_send_enable);
        }
        tvMsgSendEnableChange.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvMsgSendEnableChange.setText(stringId);
    }

    /**
     * 隐藏显示总根布局
     *
     * @param hide
     */
    public void hideView(boolean hide) {
        // Same as setVisible with a boolean; ignored before the view exists.
        if (rootView != null) {
            int vi = hide ? View.GONE : View.VISIBLE;
            rootView.setVisibility(vi);
        }
    }

    /**
     * Empty hook for subclasses, called after the keyboard is built and before initDatas.
     */
    protected void initListener() {
    }

    protected void initDatas() {
        //初始化替换fragment
        replaceFragment();
//产生图标集合
        List<ImageModel> datas = new ArrayList<>();
        // Builds one icon per pager page so that strip index and page index match. With the two
        // pages made here, the strip holds the selected classic icon and a plus icon flagged with
        // the number 1.
        for (int i = 0; i < fragments.size(); i++) {

            //第一个为经典笑脸，其余为其他类型
            if (i == 0) {
                ImageModel itemModels = new ImageModel();
                itemModels.icon = getResources().getDrawable(R.drawable.ic_im_send_msg_type_emoji);
                itemModels.flag = "经典笑脸";
                itemModels.isSelected = true;
                datas.add(itemModels);
            } else {
                ImageModel itemModels = new ImageModel();
                itemModels.icon = getResources().getDrawable(R.drawable.ic_plus);
                itemModels.flag = "其他笑脸" + i;
                itemModels.isSelected = false;
                datas.add(itemModels);
            }
        }
        //进来的默认选择下标为0
        CurrentPosition = 0;
        // Stores index 0 so the click handler's read of the previous selection matches the
        // preselected first icon.
        PreferencesUtils.INSTANCE.put(CURRENT_POSITION_FLAG, CurrentPosition);
        //绑定显示适配器
        horizontalRecyclerviewAdapter = new HorizontalRecyclerviewAdapter(getActivity(), datas);
        recyclerview_horizontal.setHasFixedSize(true);
        recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
        // A one-span horizontal grid lays the icons out in a single row.
        recyclerview_horizontal.setLayoutManager(new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false));

        horizontalRecyclerviewAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int postion, List<ImageModel> dates) {
                // Deselects the previously stored index, selects the clicked one, stores it,
                // refreshes both rows and switches pages without animation. Example: from 0,
                // tapping 1 clears item 0, marks item 1, notifies positions 0 and 1 and shows page
                // 1. Tapping the same icon clears and re-marks it, leaving it selected.
                int currentPostion = PreferencesUtils.INSTANCE.getInt(CURRENT_POSITION_FLAG, 0);

                dates.get(currentPostion).isSelected = false;
                CurrentPosition = postion;
                dates.get(CurrentPosition).isSelected = true;
                PreferencesUtils.INSTANCE.put(CURRENT_POSITION_FLAG, CurrentPosition);
                horizontalRecyclerviewAdapter.notifyItemChanged(currentPostion);
                horizontalRecyclerviewAdapter.notifyItemChanged(CurrentPosition);
                viewPager.setCurrentItem(postion, false);
            }

            @Override
            public void onItemLongClick(View view, int postion, List<ImageModel> dates) {

            }
        });

    }

    private void replaceFragment() {
        //经典笑脸
        // The child fragment manager keeps the pages across a new view and the pager reuses them,
        // so they are made once and the classic page is bound to the current edit text.
        if (fragments.isEmpty()) {
            // Page 0 comes from the factory with key 1 and is later cast to
            // EmotiomComplateFragment, so the factory must return that type for this key.
            fragments.add(FragmentFactory.getSingleFactoryInstance().getFragment(1));

            //其余类型数量为1个
            for (int i = 0; i < 1; i++) {
                Bundle bundle = new Bundle();
                bundle.putString("Interge", "待添加");
                EmotiomMoreFragment fragment = (EmotiomMoreFragment) EmotiomMoreFragment.
                        newInstance(EmotiomMoreFragment.class, bundle);
                fragments.add(fragment);
            }
        }
        EmotiomComplateFragment f1 = (EmotiomComplateFragment) fragments.get(0);
        // Runs on every view creation, so the reused classic page always targets the edit text of
        // the current view.
        f1.attachToEditText(isBindToBarEditText ? (EditText) rootView.findViewById(R.id.bar_edit_text) : (EditText) contentView);
        // The pages are managed by this fragment's child fragment manager.
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }


    public boolean isInterceptBackPress() {
        // Both checks always run: the keyboard gets its back handling and an open record view is
        // closed even when the keyboard already consumed the press. Returns true if either
        // consumed it.
        boolean b1 = mEmotionKeyboard.interceptBackPress();
        boolean b2 = false;
        if (llRecordView.isShown()) {
            setRecordViewVisible(false);
            b2 = true;
        }
        return b1 || b2;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // A child implementing the callback replaces any host set in onAttach; whichever is
        // attached last receives menu clicks.
        super.onAttachFragment(childFragment);
        //子fragment实现回调接口时作为回调对象
        if (childFragment instanceof OnIMMenuClickListener) {
            mCallback = (OnIMMenuClickListener) childFragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity or context becomes the callback when it implements the interface;
        // otherwise mCallback stays as it was.
        if (context instanceof OnIMMenuClickListener) {
            mCallback = (OnIMMenuClickListener) context;
        }
    }
}
