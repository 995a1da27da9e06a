/*
 * Plays the default notification sound once through a MediaPlayer on the notification stream. The
 * player releases itself when playback completes; if setup or start fails, it is released and the
 * error is rethrown to the caller.
 */
package space.ralvovo.voicealert;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

//声音提示
public class VoiceAlert {

    //播放系统默认通知提示音
    public static void announcementTone(Context context) throws IOException {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // With no default notification sound set, the method returns before any player is created.
        if (uri == null) {
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
        mediaPlayer.setDataSource(context, uri);
        // The stream type only takes effect when it is set before prepare, so this call has to
        // come first.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only this listener releases the player after normal playback, because no
                // reference to it is kept anywhere else.
                mp.release();
            }
        });
        mediaPlayer.prepare();
        mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // Releasing here frees the player on a failed setup before the caller sees the
            // exception.
            mediaPlayer.release();
            throw e;
        }
    }
}
