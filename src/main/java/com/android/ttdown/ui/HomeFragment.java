/*
 * Drives the home screen where a user pastes or types a video link, has it parsed, picks a media
 * option and downloads it. A link from the clipboard, the text box or queueLink goes through
 * normalizeLink and LinkUtils.isValidLink, then startParse, which answers from the parser cache or
 * shows a loading screen and starts a parse whose outcome returns through onResult or
 * onError(Throwable). onResult opens SelectFragment, whose onMediaClick leads through the storage
 * permission check to startDownload, and DownloadManager then reports through onProgress,
 * onComplete and onError(DownloadItem, Throwable). The flags isParsing and isDownloading, lastUrl
 * and lastResult are shared by these paths and saved to the instance state bundle so that a
 * recreated fragment can restore the download panel and the parse. The parser and downloader are
 * created in onViewCreated, so every path that uses them depends on that having run.
 */
package com.android.ttdown.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.ttdown.adapter.MediaSelectAdapter;
import com.android.ttdown.adapter.UserAdapter;
import com.android.ttdown.service.ClipBoardService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ttdown.tiktok.nowatermark.video.R;

import app.model.DownloadItem;
import app.model.RecentUser;
import app.ads.AdManager;
import app.ads.AdPlacement;
import app.ads.Downloader;
import app.parser.AbstractParser;
import app.parser.CompositeParser;
import app.download.DownloadManager;
import app.crash.ApiException;
import app.crash.ReportedException;
import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.BuildUtils;
import app.util.ClipboardUtils;
import app.util.DensityUtils;
import app.util.FragmentNav;
import app.util.IntentUtils;
import app.util.KeyboardUtils;
import app.util.LinkUtils;
import app.util.MediaScanner;
import app.util.NetworkUtils;
import app.util.PromptUtils;
import app.util.SettingsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import toast.ToastUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        DownloadManager.DownloadListener, MediaSelectAdapter.OnMediaClickListener, AbstractParser.ParseListener, TextWatcher {

    private static final int PERMISSION_REQUEST_CODE = 100;
    @BindView(R.id.ivUserLogo) public AppCompatImageView ivUserLogo;
    @BindView(R.id.ivPaste) public AppCompatImageView ivPaste;
    @BindView(R.id.ivClose) public AppCompatImageView ivClose;
    @BindView(R.id.ivClear) public AppCompatImageView ivClear;
    @BindView(R.id.ivPostCover) public AppCompatImageView ivPostCover;
    @BindView(R.id.rvRecent) public RecyclerView rvRecent;
    @BindView(R.id.tvPostTitle) public AppCompatTextView tvPostTitle;
    @BindView(R.id.tvUserName) public AppCompatTextView tvUserName;
    @BindView(R.id.etLink) public EditText etLink;
    @BindView(R.id.clDownloading) public ConstraintLayout clDownloading;
    @BindView(R.id.llRecentVisit) public LinearLayout llRecentVisit;
    @BindView(R.id.progressBar) public ProgressBar progressBar;
    @BindView(R.id.tvSavePath) public TextView tvSavePath;
    @BindView(R.id.tvDownload) public TextView tvDownload;
    @BindView(R.id.rlPostCover) public RelativeLayout rlPostCover;
    /**
     * True from startDownload until completion, failure or cancel; while true, paste, the download
     * button, queued links and startDownload itself only show a wait toast.
     */
    public boolean isDownloading = false;
    /**
     * Link waiting to be parsed; handlePendingLink clears it only when startParse accepts it, so a
     * refused link is tried again on the next onStart.
     */
    public String pendingLink;
    public DownloadManager downloader;
    /**
     * URL of the newest accepted parse, used as the key for the parser's cached result, error and
     * pending state in resumeParsing.
     */
    public String lastUrl;
    /**
     * Non-null exactly while the download error dialog is open; that blocks both new parses and
     * further error dialogs.
     */
    public AlertDialog errorDialog;
    /**
     * Item chosen in SelectFragment and being downloaded; retry, cancel, permission grant and the
     * panel click all act on it.
     */
    public DownloadItem lastResult;
    public AbstractParser parser;
    /**
     * True from the moment a parse is handed off until onResult or onError(Throwable) arrives;
     * startParse refuses new work while it is set.
     */
    public boolean isParsing = false;
    /**
     * Shows the prompt only while the activity is alive and no interstitial is on screen.
     */
    public final Runnable dismissLoadingTask = () -> {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!AdManager.getInstance().isInterstitialShowing()) {
                PromptUtils.showPrompt(getActivity());
            }
        }
    };

    /**
     * Called at the end of onViewStateRestored to pick up a parse that was running when the
     * fragment was saved. Only when the restored flag says a parse was in flight does it replay
     * what the parser kept for lastUrl: a valid cached result goes to onResult and a stored error
     * to onError, and both are delivered if both exist.
     */
    public final void resumeParsing(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (!isParsing) {
            return;
        }
        if (parser == null || TextUtils.isEmpty(lastUrl)) {
            return;
        }
        DownloadItem cachedResult = parser.getCachedResult(lastUrl);
        if (AbstractParser.isValid(cachedResult)) {
            onResult(cachedResult);
        }
        Throwable cachedError = parser.getError(lastUrl);
        if (cachedError != null) {
            onError(cachedError);
        }
        // The loading screen is closed only when the parser has nothing pending for this URL, so a
        // parse still running keeps it up. A parse that ended unseen no longer blocks new ones.
        if (!parser.isPending(lastUrl)) {
            isParsing = false;
            dismissLoading();
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // The id checks and the view checks below are separate chains, so a view caught by an id
        // check can also be matched by a view check.
        int id = v.getId();
        if (id == R.id.ivTiktok) {
            AppUtils.openTikTok(getActivity());
        } else if (id == R.id.ivClear) {
            etLink.setText("");
        }
        if (v == ivPaste) {
            if (isDownloading) {
                ToastUtils.show(context.getString(R.string.post_is_download_please_wait));
                return;
            }
            // The box is emptied before the clipboard text goes in, and the color is reset to
            // white, so an old link or old red error color is not left showing.
            etLink.setText("");
            String clipboardText = ClipboardUtils.getClipboardText(context);
            setLinkTextColor(true);
            etLink.setText(clipboardText);
            // The check runs on the normalized link while the box keeps the raw clipboard text; an
            // invalid result turns the text red and stops.
            String link = normalizeLink(clipboardText);
            if (!LinkUtils.isValidLink(link)) {
                setLinkTextColor(false);
                ToastUtils.show(context.getString(R.string.check_link_message));
                return;
            }
            startParse(link);
        } else if (tvDownload == v) {
            if (isDownloading) {
                ToastUtils.show(context.getString(R.string.post_is_download_please_wait));
                return;
            }
            // Reads the typed text, normalizes it and validates it the same way as the paste path
            // before starting the parse.
            String link = etLink.getText().toString();
            link = normalizeLink(link);
            setLinkTextColor(true);
            if (!LinkUtils.isValidLink(link)) {
                setLinkTextColor(false);
                ToastUtils.show(context.getString(R.string.check_link_message));
                return;
            }
            startParse(link);
        } else if (v == clDownloading) {
            // Tapping the panel plays the current item, and does nothing when no item is set.
            if (lastResult != null) {
                IntentUtils.playVideo(getActivity(), lastResult);
            }
        } else if (v == ivClose) {
            showCancelDialog();
        }
    }

    /**
     * White marks a link that is accepted or being checked; red marks one that failed validation.
     */
    public final void setLinkTextColor(boolean isLight) {
        if (isLight) {
            etLink.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            etLink.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
    }

    /**
     * Returns true when the link was accepted, either answered from the cache or handed off for
     * parsing. It does not mean the parse succeeded. It returns false when the activity is gone,
     * the network is down, an error dialog is open or a parse is already running.
     */
    public final boolean startParse(String url) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.show(context.getString(R.string.please_check_your_network));
            return false;
        }
        if (errorDialog != null || isParsing) {
            return false;
        }

        KeyboardUtils.hideKeyboard(getActivity());

        setLinkTextColor(true);
        AnalyticsLogger.logSelectContent(context, "tik_abc_parse_url", "tik_abc_parse_start");

        // A cache hit is delivered straight to onResult without a loading screen or a background
        // step.
        DownloadItem cached = parser.getCachedResult(url);
        if (cached != null && cached.isValid()) {
            lastUrl = url;
            onResult(cached);
            return true;
        }
        showLoading();
        // The flag is set before the hand-off, so a second tap arriving before the task runs is
        // already refused.
        isParsing = true;
        executor.execute(() -> {
            // The parser is read once into a local, so the null check and the call use the same
            // instance.
            final AbstractParser p = parser;
            if (p == null) {
                isParsing = false;
                AnalyticsLogger.logSelectContent(context, "tik_abc_parse_url", "tik_abc_parse_fail");
                ToastUtils.show(context.getString(R.string.checking_error));
                dismissLoading();
                return;
            }
            // lastUrl is set before onParseStart so that resumeParsing looks up the right URL if
            // the fragment is recreated during the parse.
            lastUrl = url;
            p.onParseStart(url);
        });
        return true;
    }

    /**
     * Stores the normalized link and tries it at once; if the fragment is not added yet or a
     * download is running, it stays queued for onStart.
     */
    public void queueLink(String url) {
        pendingLink = normalizeLink(url);
        handlePendingLink();
    }

    /**
     * Looks up the existing selection sheet by the tag "MediaSelectFragment" so that a restored
     * sheet is reused instead of stacking a second one. The sheet always gets the new result and
     * this fragment as its listener, but it is added only if it is not already attached. A missing
     * activity or a null result does nothing.
     */
    public final void showSelectFragment(DownloadItem result) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing() && result != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("MediaSelectFragment");
            SelectFragment selectFragment;
            if (fragment instanceof SelectFragment) {
                selectFragment = (SelectFragment) fragment;
            } else {
                selectFragment = new SelectFragment();
            }
            selectFragment.setResult(result);
            selectFragment.setItemListener(this);
            if (!selectFragment.isAdded()) {
                FragmentNav.addFragment(getActivity(), selectFragment, null);
            }
        }
    }

    /**
     * Fills the download panel from the item. The avatar is first reset to the default icon, so an
     * item without a user URL never keeps the previous avatar; it is then loaded with 22dp rounded
     * corners. The cover, with 10dp corners, is loaded only when a cover URL exists, and otherwise
     * the old image stays. A missing user name is shown as an empty string.
     */
    public final void showDownloadingInfo(DownloadItem result) {
        clDownloading.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 22f))).placeholder(R.mipmap.icon_default_user);
        ivUserLogo.setImageResource(R.mipmap.icon_default_user);
        if (!TextUtils.isEmpty(result.getUserUrl())) {
            RequestBuilder<Drawable> load = Glide.with(context).load(Uri.parse(result.getUserUrl()));
            load.apply(requestOptions);
            load.into(ivUserLogo);
        }

        if (!TextUtils.isEmpty(result.getCoverUrl())) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(context, 10f)));
            RequestBuilder<Drawable> load = Glide.with(context).load(Uri.parse(result.getCoverUrl()));
            load.apply(options);
            load.into(ivPostCover);
        }
        tvPostTitle.setText(result.getTitle());
        String authorName = TextUtils.isEmpty(result.getUserName()) ? "" : result.getUserName();
        tvUserName.setText(authorName);
    }

    /**
     * Builds one entry per user from all download tasks. The map is keyed by user id, so a later
     * task replaces an earlier one for the same user: tasks A(user1), B(user2), C(user1) leave C
     * and B. Tasks with no user id are skipped, and the rest are ordered by
     * DownloadFragment.timeDescComparator.
     */
    public final List<RecentUser> getRecentUsers() {
        List<RecentUser> users = new ArrayList<>();
        List<DownloadItem> downloadTasks = Downloader.getInstance().getAllTasks();
        Map<String, DownloadItem> userMap = new HashMap<>();
        for (DownloadItem item : downloadTasks) {
            if (item != null && !TextUtils.isEmpty(item.getUserId())) {
                userMap.put(item.getUserId(), item);
            }
        }

        List<DownloadItem> downloads = new ArrayList<>(userMap.values());
        Collections.sort(downloads, DownloadFragment.timeDescComparator);
        for (DownloadItem item : downloads) {
            RecentUser user = new RecentUser();
            user.userId = item.getUserId();
            user.userName = item.getUserName();
            user.avatarUrl = item.getUserUrl();
            // A user type that is not a number is logged and left at the default value of type,
            // and the user is still added.
            if (!TextUtils.isEmpty(item.getUserType())) {
                try {
                    user.type = Integer.parseInt(item.getUserType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            users.add(user);
        }
        return users;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so one of its buttons must be pressed.
     * Confirming clears the download flag, cancels the task, removes its stored state, drops
     * lastResult and hides the panel.
     */
    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDarkDialogStyle);
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.cancel) + context.getString(R.string.tab_download) + "?");
        builder.setPositiveButton(context.getString(R.string.offline_opt_in_confirm), (dialog, which) -> {
            isDownloading = false;
            AnalyticsLogger.logSelectContent(context, "download", "tik_abc_cancel");
            downloader.cancelTask(lastResult);
            downloader.removeTaskState(lastResult);
            lastResult = null;
            setDownloadUiState(false);
        });

        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Runs only when the clipboard holds a valid link and no download is running. It puts the link
     * in the box, sends ClipBoardService an ACTION_CANCEL_NOTIFY intent, and then starts the
     * parse. Any failure in starting the service is swallowed, so the parse still goes ahead.
     */
    public final void pasteLink() {
        if (isDownloading) {
            ToastUtils.show(context.getString(R.string.post_is_download_please_wait));
            return;
        }
        String text = ClipboardUtils.getClipboardText(context);
        text = normalizeLink(text);
        if (LinkUtils.isValidLink(text)) {
            etLink.setText(text);
            try {
                Intent intent = new Intent();
                intent.setAction("ACTION_CANCEL_NOTIFY");
                ClipBoardService.startClipService(context, intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            startParse(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A queued link takes priority. Only when none was handled is a clipboard check posted to
        // the view's queue, so it runs after this callback returns.
        if (!handlePendingLink()) {
            View view = getView();
            if (view != null) {
                view.post(this::pasteLink);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etLink.addTextChangedListener(this);
        // Four columns with at most eight users from loadRecentUsers gives at most two rows.
        rvRecent.setLayoutManager(new GridLayoutManager(context, 4));
        // On scoped storage the configured save path is shown, otherwise the download directory.
        String savePath = BuildUtils.isScopedStorage() ?
                context.getString(R.string.save_to_format) + SettingsUtils.getSavePath(context) :
                context.getString(R.string.save_to_format) + SettingsUtils.getDownloadDir(context);
        tvSavePath.setText(savePath);
        clDownloading.setVisibility(View.GONE);
        clDownloading.setOnClickListener(this);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        setDownloadUiState(false);
        loadRecentUsers();
        this.downloader = new DownloadManager();
        this.parser = new CompositeParser();
        this.parser.init(context);
        this.parser.addListener(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        lastUrl = savedInstanceState.getString("mLastUrl");
        isParsing = savedInstanceState.getBoolean("mIsParsing", false);
        isDownloading = savedInstanceState.getBoolean("mDownloading");
        String json = savedInstanceState.getString("mLastResultInfo");
        // The item is saved only when non-null, so the key may be absent; Gson returns null for
        // null input, and that skips the task-state block.
        lastResult = new Gson().fromJson(json, DownloadItem.class);
        setDownloadUiState(isDownloading);
        if (lastResult != null) {
            downloader.setListener(lastResult, this);
            DownloadManager.DownloadTaskState taskState = downloader.getTaskState(lastResult);
            if (taskState != null) {
                if (taskState.finishedTasks != null && taskState.finishedTasks.size() == taskState.totalCount) {
                    onComplete(taskState.task);
                } else if (taskState.error != null) {
                    onError(taskState.task, taskState.error);
                } else {
                    setProgress((int) taskState.progress);
                }
                showDownloadingInfo(lastResult);
            }
        }

        Fragment bottomFragment = activity.getSupportFragmentManager().findFragmentByTag("MediaSelectFragment");
        if (bottomFragment instanceof SelectFragment) {
            ((SelectFragment) bottomFragment).setItemListener(this);
        }
        resumeParsing(savedInstanceState);
    }

    /**
     * Keeps the parse and download flags, the last URL and, when present, the last item as JSON,
     * so that onViewStateRestored can restore them.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mLastUrl", lastUrl);
        outState.putBoolean("mIsParsing", isParsing);
        outState.putBoolean("mDownloading", isDownloading);
        if (lastResult != null) {
            outState.putString("mLastResultInfo", new Gson().toJson(lastResult));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the parser's and downloader's listeners, and closes any open
        // error dialog, so no callbacks or dialogs point at a destroyed fragment.
        if (parser != null) {
            parser.removeListener(HomeFragment.this);
        }
        downloader.setListener(lastResult, null);
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so that methods marked @AfterPermissionGranted
        // with this request code are called again after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, HomeFragment.this);
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            if (lastResult != null) {
                startDownload(lastResult);
            }
        } else {
            EasyPermissions.requestPermissions(HomeFragment.this, context.getString(R.string.permission_never_ask_tip), PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onResult(DownloadItem result) {
        isParsing = false;
        if (!isActivityValid()) {
            return;
        }
        dismissLoading();
        if (result != null && result.isValid()) {
            AnalyticsLogger.logSelectContent(context, "tik_abc_parse_url", "tik_abc_parse_success");
            handler.post(() -> showSelectFragment(result));
        } else {
            AnalyticsLogger.logSelectContent(context, "tik_abc_parse_url", "tik_abc_parse_fail");
            ToastUtils.showRes(R.string.checking_error);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        loadAd();
    }

    @Override
    public void onMediaClick(MediaSelectAdapter adapter, int pos) {
        MediaSelectAdapter.MediaOption item = adapter.getItem(pos);
        if (item == null) {
            return;
        }
        lastResult = adapter.getDataSource();
        if (lastResult != null) {
            lastResult.setDownloadUrl(item.value);
        }
        if (Downloader.getInstance().isDownloaded(item.value)) {
            lastResult.setFilePath(Downloader.getInstance().getCompletedPath(item.value));
            IntentUtils.playVideo(getActivity(), lastResult);
        } else {
            methodRequiresPermission();
        }
    }

    public final void dismissLoading() {
        FragmentNav.popFragment(getActivity(), LoadingFragment.class);
    }

    /**
     * Null or empty input comes back unchanged; anything else is trimmed and reduced by
     * LinkUtils.extractLink to the link inside it.
     */
    public final String normalizeLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        return LinkUtils.extractLink(url);
    }

    /**
     * Refuses while another download runs. The flag is set and the panel shown before the
     * DownloadManager starts, with this fragment as the listener that receives progress,
     * completion and error.
     */
    public final void startDownload(DownloadItem result) {
        if (isDownloading) {
            ToastUtils.show(context.getString(R.string.post_is_download_please_wait));
            return;
        }
        // An interstitial, when one is loaded, shows as the download starts.
        AdManager.getInstance().showInterstitial();
        isDownloading = true;
        setDownloadUiState(true);
        ToastUtils.show(context.getString(R.string.start_downloading));
        AnalyticsLogger.logSelectContent(context, "download", "tik_abc_start");
        downloader.startDownload(result, this);
        showDownloadingInfo(result);
    }

    public final void setProgress(int value) {
        progressBar.setProgress(value);
    }

    /**
     * Ignored once the activity is gone; the value goes straight to the bar, whose maximum
     * onViewCreated sets to 100.
     */
    @Override
    public void onProgress(DownloadItem result, int progress) {
        if (!isActivityValid()) {
            return;
        }
        setProgress(progress);
    }

    @Override
    public void onError(DownloadItem result, Throwable e) {
        if (!isActivityValid()) {
            return;
        }
        if (errorDialog == null) {
            isDownloading = false;
            AnalyticsLogger.logSelectContent(context, "download", "tik_abc_failed");
            FirebaseCrashlytics.getInstance().recordException(e);
            showErrorDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        isParsing = false;
        if (!isActivityValid()) {
            return;
        }
        dismissLoading();
        AnalyticsLogger.logSelectContent(context, "tik_abc_parse_url", "tik_abc_parse_fail");
        if (e instanceof ApiException) {
            ToastUtils.show(e.getMessage());
        } else {
            ToastUtils.show(context.getString(R.string.check_a_broken_link));
        }
        String errorMessage = String.format("error message: %s", (e == null ? "" : e.getMessage()));
        FirebaseCrashlytics.getInstance().recordException(new ReportedException(errorMessage));
    }

    @Override
    public void onComplete(DownloadItem result) {
        if (!isActivityValid()) {
            return;
        }
        AnalyticsLogger.logSelectContent(context, "download", "tik_abc_success");
        ToastUtils.show(context.getString(R.string.download_complete));
        downloader.removeTaskState(result);
        resetDownloadUi();
        loadRecentUsers();
        IntentUtils.setDisplayMode(2);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).refreshDownloads();
        }
        ClipboardUtils.clearClipboard(context);
        MediaScanner.scanMediaFile(context, result.getFilePath());
        int count = SettingsUtils.getSaveCount(context);
        handler.removeCallbacks(dismissLoadingTask);
        handler.postDelayed(dismissLoadingTask, 1000);
        SettingsUtils.setSaveCount(context, ++count);
    }

    /**
     * Finished state: the panel stays visible and shows the cover, while the progress bar and
     * close button are hidden.
     */
    public final void resetDownloadUi() {
        isDownloading = false;
        clDownloading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        rlPostCover.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing before the views are bound. The panel is visible only while downloading, and in
     * both states the progress bar is reset to 0 and shown, the cover is hidden and the close
     * button is shown.
     */
    public final void setDownloadUiState(boolean isDownloading) {
        if (clDownloading == null) {
            return;
        }
        clDownloading.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        rlPostCover.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when a valid pending link reached startParse, even if startParse refused it; in
     * that case the link stays queued. It returns false while downloading, when the fragment is
     * not added, when nothing is queued, or when the link is invalid, which also turns the text
     * red.
     */
    public final boolean handlePendingLink() {
        if (isDownloading) {
            ToastUtils.show(context.getString(R.string.post_is_download_please_wait));
            return false;
        }
        if (!isAdded() || TextUtils.isEmpty(pendingLink)) {
            return false;
        }
        etLink.setText(pendingLink);
        setLinkTextColor(true);
        if (!LinkUtils.isValidLink(pendingLink)) {
            setLinkTextColor(false);
            ToastUtils.show(context.getString(R.string.check_link_message));
            return false;
        }
        if (startParse(pendingLink)) {
            pendingLink = "";
        }
        return true;
    }


    /**
     * Creates the ad view inside the placeholder frame of the root view; before the root view
     * exists it does nothing.
     */
    public void loadAd() {
        if (rootView != null) {
            FrameLayout container = rootView.findViewById(R.id.fl_adplaceholder);
            AdManager.getInstance().createView(container, 0, AdPlacement.FULL_LAYOUT);
        }
    }

    /**
     * Both buttons clear errorDialog, which lets parsing and later error dialogs happen again.
     * Retry restarts the download of lastResult; cancel removes the task and its state, drops
     * lastResult and hides the panel, as the cancel dialog does.
     */
    public final void showErrorDialog() {
        if (!isActivityValid()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDarkDialogStyle);
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.prompt));
        builder.setMessage(context.getString(R.string.downloading_error));
        builder.setPositiveButton(context.getString(R.string.retry), (dialog, which) -> {
            if (lastResult != null) {
                startDownload(lastResult);
            }
            dialog.dismiss();
            errorDialog = null;
        });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
            downloader.cancelTask(lastResult);
            downloader.removeTaskState(lastResult);
            lastResult = null;
            setDownloadUiState(false);
            dialog.dismiss();
            errorDialog = null;
        });
        errorDialog = builder.create();
        errorDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        ivClear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public final void showLoading() {
        FragmentNav.showFragment(getActivity(), LoadingFragment.class, null);
    }

    /**
     * Hides the recent-visit section when there are no users; a tap opens the profile using the
     * user's type and id.
     */
    public final void loadRecentUsers() {
        List<RecentUser> users = getRecentUsers();
        llRecentVisit.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        UserAdapter adapter = new UserAdapter(context, users);
        adapter.setListener(pos -> {
            RecentUser user = users.get(pos);
            IntentUtils.openProfile(getActivity(), user.type, user.userId);
        });
        // The adapter shares this list, so only the first 8 users are shown
        while (users.size() > 8) {
            users.remove(8);
        }
        rvRecent.setAdapter(adapter);
    }
}
