/*
 * Is the local video player screen. It receives the file list and starting index and plays them
 * through a LocalFilePlayer on a surface. UpdateCountTask starts each file, first from onCreate
 * and then from handlePlayEnd. ProgressTimerTask runs for the activity's whole life and drives
 * onProgressUpdated. onDestroy cancels the progress task and stops the engine.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;

import java.util.ArrayList;

/**
 * The local video player: plays the videos given ("files", from "index"), shows the progress and
 * "n/m", goes on to the next at the end, and pauses and resumes.
 */
public class LocalPlayActivity extends Activity {
	LocalFilePlayer player;
	/**
	 * Read by LocalFilePlayer.playNext as the file to play next; currentIndex is separate.
	 */
	int playIndex;
	int currentIndex;
	TextView indexTextView;
	private ArrayList<String> files;
	private ProgressBar progressBar;
	private Button pauseButton;
	private ProgressTimerTask progressTask;
	/**
	 * Created on the UI thread along with the activity, so posted work runs there.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_play_activity);
		files = getIntent().getStringArrayListExtra("files");
		playIndex = getIntent().getIntExtra("index", 0);
		indexTextView = (TextView) findViewById(R.id.local_play_index);
		progressBar = (ProgressBar) findViewById(R.id.local_play_progress);
		pauseButton = (Button) findViewById(R.id.local_play_pause);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePause();
			}
		});
		player = new LocalFilePlayer(this, files, ((SurfaceView) findViewById(R.id.local_play_surface)).getHolder());
		// Starts playback; the same task runs again for each later file.
		new UpdateCountTask(this, (byte) 0).execute();
		progressTask = new ProgressTimerTask(this, (byte) 0);
		// Run on the thread pool, because the default executor is serial and this long-running
		// task would otherwise block UpdateCountTask.
		progressTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onDestroy() {
		// Canceled first, so progress stops being read before the engine is stopped and cleared.
		progressTask.cancel(true);
		player.stop();
		super.onDestroy();
	}

	private void togglePause() {
		// Does nothing before the first file starts or after playback stops.
		if (player.engine == null) {
			return;
		}
		// pause is tried first; if it does not succeed, resume is tried. If neither works, the
		// label is left as it is.
		if (player.engine.pause()) {
			pauseButton.setText(R.string.kResume);
		} else if (player.engine.resume()) {
			pauseButton.setText(R.string.kPause);
		}
	}

	/** The file ended: the next one starts. */
	void handlePlayEnd() {
		// The end may be reported off the UI thread; posting moves the next task start onto it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new UpdateCountTask(LocalPlayActivity.this, (byte) 0).execute();
			}
		});
	}

	boolean isPlayEnded() {
		// A missing engine counts as ended.
		return player.engine == null || player.engine.getPlayedTime() >= player.engine.getTotalTime();
	}

	/** The count shown is the playing file's place among all the files. */
	static void onCountUpdated(LocalPlayActivity activity) {
		activity.currentIndex = activity.files.size() - 1;
		// Resets the bar for the file that is starting.
		activity.progressBar.setProgress(0);
	}

	static void onProgressUpdated(LocalPlayActivity activity) {
		LocalFilePlayer player = activity.player;
		// A total of 0 would divide by zero, so the bar is not updated until a length is known.
		if (player.engine != null && player.engine.getTotalTime() > 0) {
			// Example: 30 played of a 120 total gives 3000 / 120 = 25 percent.
			activity.progressBar.setProgress((int) (100 * player.engine.getPlayedTime() / player.engine.getTotalTime()));
		}
	}
}
