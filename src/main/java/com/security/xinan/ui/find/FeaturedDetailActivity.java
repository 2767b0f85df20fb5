/*
 * Shows one featured article. It takes the list entry passed in the bundle, fetches that entry's
 * detail, renders HTML into a web view and fills the like, comment and share counts. init starts
 * getDetail, which sets articleDetailDto. The like button reads that object to choose between like
 * and unlike. After a successful like, unlike or share-count call, getDetail runs again, so the
 * counts and like icon come from the server. Sharing goes through a dialog that reports the chosen
 * WeChat target, and a completed share calls addShareNum.
 */
package com.security.xinan.ui.find;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.BitmapUtil;
import com.library.utils.TextViewUtil;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.share.ShareCallBack;
import com.security.xinan.dialog.share.ShareDialog;
import com.security.xinan.dialog.share.ShareSdkUtil;
import com.security.xinan.dto.ArticleDetailDto;
import com.security.xinan.dto.FindListDto;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 精选文章文章详情
 */

public class FeaturedDetailActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Entry passed in under the key FindListDto. Its id keys every request in this class, and its
     * content is the HTML the web view renders.
     */
    private FindListDto findListDto;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Null until the first successful getDetail, and replaced on each later fetch.
     */
    ArticleDetailDto articleDetailDto;

    @Override
    protected int getViewId() {
        return R.layout.activity_featured_detail;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // getSerializable returns null when the key is absent. The later getId calls would then
        // throw.
        findListDto = (FindListDto) bundle.getSerializable("FindListDto");
    }

    @Override
    protected boolean isNeedSetTitle() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setTitle(R.string.Article_details);

        // runOnUiThread runs the Runnable at once when called on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDetail();
            }
        });

    }

    private void getDetail(){

        showLoading();
        // The id is sent as a string. The second argument 1 is passed as is, the same value
        // addShareNum sends.
        Api.MINE_API.getDetail("" + findListDto.getId(), 1).enqueue(new CallBack<ArticleDetailDto>() {
            @Override
            public void success(ArticleDetailDto detailDto) {
                dismissLoading();
                articleDetailDto = detailDto;
                setTitle(detailDto.getTitle());

                // The HTML comes from the list entry, not from detailDto, with its images widened
                // by getNewContent. The base URL about:blank gives relative links no site to
                // resolve against.
                mWebView.loadDataWithBaseURL("about:blank", getNewContent(findListDto.getContent()), "text/html", "UTF-8", "");

                // The like label shows the watch count, which is the counter that addWatchNum and
                // deleteWatchNum change.
                tvLike.setText("" + detailDto.getWatchNum());
                tvComment.setText("" + detailDto.getTalkNum());
                tvShare.setText("" + detailDto.getShareNum());

                // Only isLike equal to 1 counts as liked. Any other value shows the unliked icon.
                if (detailDto.getIsLike() == 1){
                    TextViewUtil.setDrawable(tvLike,R.mipmap.found_ic_like_s, 2);
                }else {
                    TextViewUtil.setDrawable(tvLike,R.mipmap.found_ic_like_n, 2);
                }

            }

    @Override
    public void fail(int code, String message) {
        // On failure the indicator is hidden, and the page and counts already shown stay as they
        // were.
        dismissLoading();
    }
});
    }

    /*********************************
     * 将html里边的图片放大至自适应屏宽
     *
     * @param htmlStr
     * @return 处理后的html
     ********************************/
    public static String getNewContent(String htmlStr) {
        // Jsoup wraps a fragment in html, head and body, so the result is a full document. For
        // example, <img src="a"> comes out as <img src="a" width="100%" max-width="100%"
        // height="auto">.
        Document doc = Jsoup.parse(htmlStr);
        org.jsoup.select.Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("max-width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    @OnClick({R.id.tv_like, R.id.tv_comment, R.id.tv_share, R.id.tv_evaluate})
    public void onClick(View view) {
        // Only the comment and evaluate cases fill the bundle. Both open CommentActivity with the
        // same article id.
        Bundle bundle= new Bundle();
        switch (view.getId()) {
            case R.id.tv_like:
                // The like toggle reads articleDetailDto, which only a successful getDetail sets;
                // until then there is no like state to toggle.
                if (articleDetailDto == null) {
                    break;
                }
                if (articleDetailDto.getIsLike() == 1){
                    deleteWatchNum();
                }else {
                    addWatchNum();
                }
                break;
            case R.id.tv_comment:
                bundle.putString("id",""+findListDto.getId());
                startActivity(bundle ,CommentActivity.class);
                break;
            case R.id.tv_evaluate:
                bundle.putString("id",""+findListDto.getId());
                startActivity(bundle ,CommentActivity.class);
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }
    private void share() {
        ShareSdkUtil.share(mContext, new ShareCallBack() {
            @Override
            public void callBack(ShareDialog.ShareType shareType) {
                Platform.ShareParams sp = new Platform.ShareParams();

                // The link is built from the base URL and the article id. Title and text are
                // fixed, and the image is a bundled default drawable, not anything from the
                // article.
                String url = Http.getBaseUrl() + "app/html/shareHtml?id=" + findListDto.getId() + "&type=1&info=web";

                sp.setTitle("信安");
                sp.setUrl(url);
                sp.setText("信安");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageData(BitmapUtil.decodeBitmapResourse(mContext, R.drawable.default_image));

                Platform platform;
                // Only the two WeChat types share. Any other ShareType does nothing.
                switch (shareType) {
                    case Wechat:
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(platformActionListener);
                        platform.share(sp);
                        break;
                    case WechatMoments:
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(platformActionListener);
                        platform.share(sp);
                        break;
                }
            }
        });
    }

    /**
     * One listener serves both platforms. Only onComplete has an effect, recording the share; an
     * error is printed and a cancel is ignored.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            addShareNum();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };

    /**
     * Records one share for this article, then fetches the detail again so tvShare shows the
     * server's count. A failure only shows the message.
     */
    private void addShareNum() {

        showLoading();
        Api.MINE_API.addShareNum("" + findListDto.getId(), 1).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto dto) {
                dismissLoading();
                getDetail();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });

    }

    /**
     * Unlikes the article. The refetch happens only on success; a failure shows its message.
     */
    private void deleteWatchNum() {

        showLoading();
        Api.MINE_API.deleteWatchNum("" + findListDto.getId()).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto dto) {
                dismissLoading();
                showToast(R.string.unlike_success);
                getDetail();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });

    }

    /**
     * Likes the article. The refetch happens only on success; a failure shows its message.
     */
    private void addWatchNum() {

        showLoading();
        Api.MINE_API.addWatchNum("" + findListDto.getId()).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto dto) {
                dismissLoading();
                showToast(R.string.Like_success);
                getDetail();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });

    }
}
