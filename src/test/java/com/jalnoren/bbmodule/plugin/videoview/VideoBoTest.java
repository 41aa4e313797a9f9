/*
 * Drives the movie plugin end to end under Robolectric. Each test calls a static VideoBo entry
 * point as the engine would, then opens the screen it started through AppTestSupport.openStarted.
 * It then advances the main looper with play, which moves the shadowed media players through a
 * two-second source. Results are read from the view tree, from the window manager's extra windows
 * and from CallNative.CALLS, the list of calls back to the engine. startApp clears that list
 * before each test, so every assertion sees only this test's calls, and the landscape 1920x1080
 * mdpi qualifiers fix the pixel sizes the layout assertions expect.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import static com.ralbetec.framework.AppTestSupport.findViews;
import static com.ralbetec.framework.AppTestSupport.openStarted;
import static com.ralbetec.framework.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.jalnoren.bbmodule.plugin.videoview.activity.CustomVideoActivity;
import com.jalnoren.bbmodule.plugin.videoview.activity.VideoActivity;
import com.jalnoren.bbmodule.plugin.videoview.widget.BBVideoView;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.plugin.manager.VideoBo;
import com.ralbetec.framework.FrameworkActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Playing a movie and a custom movie, as the engine calls them through VideoBo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class VideoBoTest {

    /**
     * Prefix of the engine callback a plain movie sends; the tests append the outcome, 1 when it
     * played to the end and 0 when closed with the button, then the closing bracket.
     */
    private static final String MOVIE_OK = "postNotificationWithKeyAndValue[PLAY_MOVIE_CALLBACK, GLOBAL_PLAY_MOVIE_OK, ";
    private FrameworkActivity game;

    @Before
    public void startGame() {
        // the media shadows play any source for 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        game = startApp();
    }

    private static void play(long millis) {
        // Moves the paused main looper clock forward, running the media players' timed events and
        // any work posted in that span; nothing advances between calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The controller bar is shown in a window of its own. */
    private static boolean controllerBarShown(VideoActivity movie) {
        // Searches every root view this window manager holds, because findViews on the activity
        // only walks its own decor view.
        ShadowWindowManagerImpl windows = Shadow.extract(movie.getWindowManager());
        return windows.getViews().stream().anyMatch(view -> !findViews(view, MediaController.class).isEmpty());
    }

    private VideoActivity playMovie(boolean closeButton, boolean controllerBar) {
        // Always the same video with a separate sound path; callers vary only the close button and
        // controller bar flags.
        VideoBo.playMovie("assets/video/intro.mp4", "video/intro.mp3", 1, closeButton, controllerBar, 0f, 0f, 0f, 0f, "");
        return openStarted(game, VideoActivity.class).get();
    }

    @Test
    public void movieThatPlaysToItsEndPostsOneAndCloses() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Set before playMovie so both players are captured in creation order, which is why the
        // test can treat index 1 as the sound player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VideoActivity movie = playMovie(true, true);
        BBVideoView video = findViews(movie, BBVideoView.class).get(0);
        play(100);
        assertTrue(video.isPlaying());
        // the video and its sound
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(2000, video.getDuration());
        assertFalse(findViews(movie, Button.class).isEmpty());
        assertTrue(controllerBarShown(movie));

        // 100 + 2000 ms passes the 2000 ms duration, so completion fires: the activity finishes,
        // the sound player ends in END and exactly one callback with outcome 1 is posted.
        play(2000);
        assertTrue(movie.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(Collections.singletonList(MOVIE_OK + "1]"), CallNative.CALLS);
    }

    @Test
    public void closeButtonPostsZeroAndCloses() {
        VideoActivity movie = playMovie(true, false);
        play(500);
        Button close = findViews(movie, Button.class).get(0);
        // the 160x96 close image, halved and scaled from 640 to the 1080 px game height
        assertEquals(135, close.getLayoutParams().width);
        assertEquals(81, close.getLayoutParams().height);

        // The click posts outcome 0 at once, and the single-element list shows that no end
        // callback joins it.
        close.performClick();
        assertTrue(movie.isFinishing());
        assertEquals(Collections.singletonList(MOVIE_OK + "0]"), CallNative.CALLS);
    }

    @Test
    public void pauseKeepsThePlaceAndResumeGoesOn() {
        // The sound path is empty here, so only the video player takes part.
        VideoBo.playMovie("assets/video/intro.mp4", "", 1, false, false, 0f, 0f, 0f, 0f, "");
        ActivityController<VideoActivity> controller = openStarted(game, VideoActivity.class);
        BBVideoView video = findViews(controller.get(), BBVideoView.class).get(0);
        play(800);
        // Pausing the activity stops the video; the next 2000 ms would run past the end if it kept
        // playing, so the empty call list proves it stood still.
        controller.pause();
        assertFalse(video.isPlaying());
        play(2000);
        assertTrue(CallNative.CALLS.isEmpty());

        controller.resume();
        assertTrue(video.isPlaying());
        // The position is checked within 50 ms of where it paused; 1300 ms more makes 2100, past
        // the end, so the outcome 1 callback arrives.
        assertEquals(800, video.getCurrentPosition(), 50);
        play(1300);
        assertEquals(Collections.singletonList(MOVIE_OK + "1]"), CallNative.CALLS);
    }

    @Test
    public void withoutButtonAndBarNeitherIsShown() {
        // With both flags false there is no Button anywhere in the activity and no extra window
        // holding a MediaController.
        VideoActivity movie = playMovie(false, false);
        play(100);
        assertTrue(findViews(movie, Button.class).isEmpty());
        assertFalse(controllerBarShown(movie));
    }

    private ActivityController<CustomVideoActivity> playCustomMovie() {
        // The sound path is empty; the dialog is placed at (480, 320) and its home and replay
        // buttons at (380, 200) and (580, 200), in game units.
        VideoBo.playCustomMovie("video/intro.mp4", "", 1, 0.5f, "0|0|0|128",
                "images/back.png", "back", "images/dialog.png", 480, 320,
                "images/home.png", "home", 380, 200, "images/replay.png", "replay", 580, 200);
        return openStarted(game, CustomVideoActivity.class);
    }

    private static ViewGroup endLayer(CustomVideoActivity movie) {
        // Takes the end layer as the first RelativeLayout whose parent is a FrameLayout; the same
        // layer stays in the tree and is emptied or refilled as the movie ends or replays.
        return findViews(movie, RelativeLayout.class).stream()
                .filter(layer -> layer.getParent() instanceof FrameLayout)
                .findFirst().get();
    }

    @Test
    public void customMovieEndsWithTintDialogAndButtonsPlacedInGameUnits() {
        CustomVideoActivity movie = playCustomMovie().get();
        // the back button: 100x60 image halved, at (50, 590) in a 960x640 game shown at 1.6875
        Button back = findViews(movie, Button.class).get(0);
        ViewGroup.MarginLayoutParams backParams = (ViewGroup.MarginLayoutParams) back.getLayoutParams();
        // 50x30 game units times 1.6875 gives 84.375 and 50.625, truncated to 84 and 50.
        assertEquals(84, backParams.width);
        assertEquals(50, backParams.height);
        // The margins fit the position being the button's centre, with y counted up from the
        // bottom: 50 * 1.6875 - 84 / 2 = 42, and (640 - 590) * 1.6875 - 50 / 2 = 59.
        assertEquals(42, backParams.leftMargin);
        assertEquals(59, backParams.topMargin);

        // 2100 ms passes the end; for a custom movie that fills the end layer instead of closing
        // the screen.
        play(2100);
        ViewGroup end = endLayer(movie);
        assertEquals(2, end.getChildCount());
        // Child 0 is the full-screen tint: "0|0|0|128" gives black at alpha 128, which is
        // 0x80000000.
        assertEquals(0x80000000, ((ColorDrawable) end.getChildAt(0).getBackground()).getColor());
        ViewGroup dialog = (ViewGroup) end.getChildAt(1);
        // The dialog spans the whole game, 960x640 at 1.6875 = 1620x1080, so its children can be
        // placed in game coordinates.
        assertEquals(1620, dialog.getLayoutParams().width);
        assertEquals(1080, dialog.getLayoutParams().height);
        FrameLayout.LayoutParams image = (FrameLayout.LayoutParams) dialog.getChildAt(0).getLayoutParams();
        assertTrue(dialog.getChildAt(0) instanceof ImageView);
        assertEquals(337, image.width);
        assertEquals(202, image.height);
        // Centre (480, 320): 480 * 1.6875 = 810 minus half of 337 gives 642, and (640 - 320) *
        // 1.6875 = 540 minus half of 202 gives 439.
        assertEquals(642, image.leftMargin);
        assertEquals(439, image.topMargin);
        FrameLayout.LayoutParams home = (FrameLayout.LayoutParams) dialog.getChildAt(1).getLayoutParams();
        assertEquals(591, home.leftMargin);
        assertEquals(709, home.topMargin);
        // The back button is taken out of the tree once the end dialog shows, yet the screen stays
        // open until a dialog button is pressed.
        assertNull(back.getParent());
        assertFalse(movie.isFinishing());

        // Child 1 is home: it finishes the screen and posts the bare PLAY_MOVIE_CALLBACK
        // notification, with no outcome value.
        dialog.getChildAt(1).performClick();
        assertTrue(movie.isFinishing());
        assertEquals(Collections.singletonList("postNotification[PLAY_MOVIE_CALLBACK]"), CallNative.CALLS);
    }

    @Test
    public void replayClearsTheEndLayerAndPlaysAgain() {
        ActivityController<CustomVideoActivity> controller = playCustomMovie();
        CustomVideoActivity movie = controller.get();
        play(2100);
        ViewGroup end = endLayer(movie);
        // leaving and coming back keeps the end dialog, with the video stopped behind it
        controller.pause().resume();
        assertFalse(findViews(movie, BBVideoView.class).get(0).isPlaying());
        assertEquals(2, end.getChildCount());
        // Child 2 of the dialog is replay, after the image and home.
        View replay = ((ViewGroup) end.getChildAt(1)).getChildAt(2);

        replay.performClick();
        // Replay empties the end layer and restarts the video without posting anything; after
        // another 2100 ms the same layer is filled again.
        assertEquals(0, end.getChildCount());
        assertTrue(findViews(movie, BBVideoView.class).get(0).isPlaying());
        play(2100);
        assertEquals(2, end.getChildCount());
        assertTrue(CallNative.CALLS.isEmpty());
    }
}
