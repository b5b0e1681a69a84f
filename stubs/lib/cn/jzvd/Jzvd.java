// Stand-in for JiaoZiVideoPlayer (cn.jzvd.Jzvd): a player view over android.widget.VideoView; one video plays at a time.
package cn.jzvd;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class Jzvd extends FrameLayout {
    /** The view whose video is playing, if any. */
    static Jzvd current;

    public int positionInList = -1;
    protected final VideoView videoView;
    protected final ImageView startButton;
    protected String url;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** @param screen 0 normal, 1 in a list (both shown in place here) */
    public void setUp(String url, String title, int screen) {
        if (current == this)
            releaseAllVideos();
        this.url = url;
    }

    protected void start() {
        if (url == null)
            return;
        releaseAllVideos();
        current = this;
        startButton.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    protected void reset() {
        videoView.stopPlayback();
        startButton.setVisibility(VISIBLE);
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.reset();
            current = null;
        }
    }

    /** Nothing is shown full screen here, so back is never taken. */
    public static boolean backPress() {
        return false;
    }

    /** Stops the list's video once its row has scrolled out of sight. */
    public static void onScrollReleaseAllVideos(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (current != null && current.positionInList >= 0
                && (current.positionInList < firstVisibleItem || current.positionInList >= firstVisibleItem + visibleItemCount))
            releaseAllVideos();
    }
}
