/*
 * Plays back a time range of recordings for a device, fetching the stream over either the CAS
 * client or an RTSP client and rendering it in the local PlayM4 player. start picks the transport
 * from natType. Types 0 and 1 try a CAS session and fall back to RTSP when it cannot be created or
 * started, while type 2 uses RTSP alone. The protocol field records which client owns
 * reservedPort, and pause, resume, stop and retryStream all route through it. Static helpers
 * change the package-private flags, and startLock serializes start, stop and retryStream.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STREAM_INFO;
import com.hik.RtspClient.ABS_TIME;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.elvoro.GuardingExpert.business.token.pool.TokenPool;
import com.elvoro.GuardingExpert.business.playback.control.session.RangeSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.param.PlaybackParams;
import com.elvoro.GuardingExpert.business.playback.control.session.param.Span;
import com.elvoro.GuardingExpert.business.playback.control.session.param.StreamParams;
import com.elvoro.GuardingExpert.business.util.DateTimeUtils;
import com.elvoro.GuardingExpert.business.util.ListenerPoller;

import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

public final class RtspPlaybackSession extends SystemTimePlayer {
   private CASClientCallback casCallback = null;
   private RtspClientCallback rtspCallback = null;
   /**
    * Package-private so the static helpers below can read and change them.
    */
   long positionTime = 0L;
   int retryCount = 0;
   /**
    * Set by notifyPlayEnd after the completion report; start does not clear it.
    */
   boolean playbackEnded = false;
   /**
    * Set by signalEndOfData and cleared by each successful start.
    */
   boolean waitingForData = false;

   public RtspPlaybackSession(SessionBase sessionBase) {
      super(sessionBase);
      this.casCallback = new CasCallback(this);
      this.rtspCallback = new RtspCallback(this);
      this.sourceDesc = new ProgressListener(this);
   }

   /**
    * Marks the session as waiting, then hands the player a null buffer with length -1 on the local
    * port.
    */
   static void signalEndOfData(RtspPlaybackSession session) {
      session.waitingForData = true;
      Player.getInstance().inputData(session.port, null, -1);
   }

   /**
    * Reports completion only when a data listener is set, but marks the playback ended either way.
    */
   static void notifyPlayEnd(RtspPlaybackSession session) {
      if (session.dataListener != null) {
         session.dataListener.onComplete();
      }
      session.playbackEnded = true;
   }

   /**
    * Clears the retry counter and returns the new value, which is always 0.
    */
   static int resetRetryCount(RtspPlaybackSession session) {
      session.retryCount = 0;
      return 0;
   }

   /**
    * Restarts a stalled playback over the same protocol's teardown; a stopped session stays
    * stopped.
    */
   final boolean retryStream() {
      // Java monitors are reentrant, so the start call below takes startLock again without
      // blocking. The teardown before it frees reservedPort before start reopens a transport.
      synchronized (startLock) {
         if (state == PlayState.STOP) {
            return false;
         }
         if (protocol == ProtocolType.CAS) {
            stopCas();
         } else {
            stopRtsp();
         }
         return start();
      }
   }

   private boolean startRtspPlayback() {
      // Set first so that stop releases reservedPort through the RTSP client.
      protocol = ProtocolType.RTSP;
      RangeSession config = (RangeSession) super.getSource();
      PlaybackParams params = config.getPlaybackParams();
      Span span = config.getIndexSpan();
      StreamParams stream = config.streamParams;
      Calendar start = config.getStartTime();
      Calendar end = config.getEndTime();
      // Creates an RTSP engine bound to rtspCallback, whose handle becomes reservedPort. A result
      // of -1 fails the start with the client's error.
      reservedPort = RtspClient.getInstance().createRtspClientEngine(this.rtspCallback, 0);
      if (-1 == reservedPort) {
         super.errorCode = RtspClient.getInstance().getLastError();
         return false;
      }
      String path = stream.authAddr + "/vtdutoken?ssid=" + Shipin7NetSDK.getSessionId()
         + "&sn=" + params.deviceSerial + "&cno=" + span.start
         + "&key=" + params.mediaToken + "_1_" + params.key;
      String token = TokenPool.getInstance().nextToken();
      // A null or empty token from TokenPool fails the start with error 99991 before
      // playbackByTime is called.
      if (TextUtils.isEmpty(token)) {
         new Throwable("获取token失败");
         super.errorCode = 99991;
         return false;
      }
      String key = params.permanentKey;
      // An empty permanentKey goes into the URL as the literal text null.
      if (TextUtils.isEmpty(key)) {
         key = "null";
      }
      StringBuffer sb = new StringBuffer();
      // URL layout: NAT address and port, then device serial, span.start, two zero fields,
      // formatted start and end, and the CAS address. After the question mark come the session id,
      // token, key and a trailing 0:3.
      sb.append("rtsp://").append(params.natIp).append(":")
         .append(params.natPort).append("/Cfile://")
         .append(params.deviceSerial).append(":").append(span.start)
         .append(":0:0:").append(DateTimeUtils.formatTimestamp(start))
         .append(":").append(DateTimeUtils.formatTimestamp(end))
         .append(":").append(params.casIp).append(":")
         .append(params.casPort).append("?")
         .append(Shipin7NetSDK.getSessionId()).append(":")
         .append(token).append(":").append(key)
         .append(":0:3");
      String url = sb.toString();
      // The same range also goes to playbackByTime as ABS_TIME values alongside the URL.
      ABS_TIME startTime = DateTimeUtils.toAbsTime(start);
      ABS_TIME endTime = DateTimeUtils.toAbsTime(end);
      String user = params.userName;
      // An empty user name or permanentKey falls back to a fixed default credential for the
      // request.
      if (TextUtils.isEmpty(user)) {
         user = "admin";
      }
      String password = params.permanentKey;
      if (TextUtils.isEmpty(password)) {
         password = "ABCDEF";
      }
      // On failure the engine is released and reservedPort is reset, so stop finds nothing to tear
      // down.
      if (!RtspClient.getInstance().playbackByTime(reservedPort, url, user, password, startTime, endTime)) {
         super.setRecordError(RtspClient.getInstance().getLastError());
         RtspClient.getInstance().releaseRtspClientEngineer(reservedPort);
         reservedPort = -1;
         return false;
      }
      return true;
   }

   private void stopCas() {
      // Stops playback before destroying the session; the -1 check makes repeated calls do
      // nothing.
      if (reservedPort != -1) {
         CASClient.getInstance().playbackStop(reservedPort);
         CASClient.getInstance().destroySession(reservedPort);
         reservedPort = -1;
      }
   }

   private void stopRtsp() {
      // Same order for RTSP: stop the processing, then release the engine.
      if (reservedPort != -1) {
         RtspClient.getInstance().stopRtspProc(reservedPort);
         RtspClient.getInstance().releaseRtspClientEngineer(reservedPort);
         reservedPort = -1;
      }
   }

   @Override
   public final boolean pause() {
      boolean success = false;
      // Acts only from PLAY with an open local port, else records error 5607. The local player
      // pauses first, then the remote side pauses through the client that owns reservedPort unless
      // paused is already set.
      if (-1 != port && PlayState.PLAY == state) {
         if (!Player.getInstance().pause(port, 1)) {
            super.setSdkError(Player.getInstance().getLastError(port));
         } else if (paused) {
            state = PlayState.PAUSE;
            success = true;
         } else if (protocol == ProtocolType.CAS) {
            if (!CASClient.getInstance().playbackPause(reservedPort)) {
               super.setStreamError(CASClient.getInstance().getLastError());
            } else {
               state = PlayState.PAUSE;
               success = true;
            }
         } else if (!RtspClient.getInstance().pause(reservedPort)) {
            super.setRecordError(RtspClient.getInstance().getLastError());
         } else {
            state = PlayState.PAUSE;
            success = true;
         }
      } else {
         super.errorCode = 5607;
      }
      return success;
   }

   @Override
   public final boolean resume() {
      boolean success = false;
      // Mirrors pause: valid only from PAUSE, local player first, then the client that owns
      // reservedPort.
      if (-1 != port && PlayState.PAUSE == state) {
         if (!Player.getInstance().pause(port, 0)) {
            super.setSdkError(Player.getInstance().getLastError(port));
         } else if (paused) {
            state = PlayState.PLAY;
            success = true;
         } else if (protocol == ProtocolType.CAS) {
            if (!CASClient.getInstance().playbackResume(reservedPort)) {
               super.setStreamError(CASClient.getInstance().getLastError());
            } else {
               state = PlayState.PLAY;
               success = true;
            }
         } else if (!RtspClient.getInstance().resume(reservedPort)) {
            super.setRecordError(RtspClient.getInstance().getLastError());
         } else {
            state = PlayState.PLAY;
            success = true;
         }
      } else {
         super.errorCode = 5607;
      }
      return success;
   }

   @Override
   public final boolean start() {
      synchronized (startLock) {
         // Fails before any client is touched when the base start fails.
         if (!super.start()) {
            return false;
         }
         RangeSession config = (RangeSession) super.getSource();
         PlaybackParams params = config.getPlaybackParams();
         boolean ok = false;
         // NAT types 0 and 1 try CAS first, and 2 goes straight to RTSP. Any other value leaves ok
         // false, so the start fails.
         switch (params.natType) {
            case 0:
            case 1: {
               // Set before the session is created so a later stop uses CAS teardown; a fallback
               // to RTSP overwrites it.
               protocol = ProtocolType.CAS;
               // Re-reads the same source as config above.
               RangeSession cas = (RangeSession) super.getSource();
               PlaybackParams casParams = cas.getPlaybackParams();
               Span span = cas.getIndexSpan();
               Calendar start = cas.getStartTime();
               Calendar end = cas.getEndTime();
               ST_SERVER_INFO server = new ST_SERVER_INFO();
               server.szServerIP = casParams.casIp;
               server.nServerPort = casParams.casPort;
               ST_STREAM_INFO stream = new ST_STREAM_INFO();
               stream.iChannel = span.start;
               // Stream type 1 and encryption type 1 are fixed for every CAS request.
               stream.iStreamType = 1;
               stream.szClientSession = Shipin7NetSDK.getSessionId();
               // NAT type 1 takes the device address and ports from localIp, localCmdPort and
               // localStreamPort. Type 0 takes them from ip, cmdPort and streamPort.
               if (1 == casParams.natType) {
                  stream.szDevIP = casParams.localIp;
                  stream.iDevCmdPort = casParams.localCmdPort;
                  stream.iDevStreamPort = casParams.localStreamPort;
               } else {
                  stream.szDevIP = casParams.ip;
                  stream.iDevCmdPort = casParams.cmdPort;
                  stream.iDevStreamPort = casParams.streamPort;
               }
               stream.szDevSerial = casParams.deviceSerial;
               stream.szPermanetkey = casParams.permanentKey;
               stream.szKey = casParams.key;
               stream.szOperationCode = casParams.mediaToken;
               stream.enEncryptType = 1;
               stream.szServerIP = casParams.casIp;
               stream.iServerPort = casParams.casPort;
               reservedPort = CASClient.getInstance().createSession(casCallback);
               // when the CAS session can't be set up, fall back to RTSP
               if (-1 == reservedPort) {
                  // The CAS error is recorded here, but a successful RTSP fallback still sets ok
                  // to true.
                  super.errorCode = CASClient.getInstance().getLastError();
                  ok = startRtspPlayback();
                  break;
               }
               if (!CASClient.getInstance().playbackStart(reservedPort, stream,
                  DateTimeUtils.formatTimestamp(start), DateTimeUtils.formatTimestamp(end))) {
                  super.setStreamError(CASClient.getInstance().getLastError());
                  // The failed CAS session is destroyed before reservedPort is replaced by the
                  // RTSP engine handle.
                  CASClient.getInstance().destroySession(reservedPort);
                  ok = startRtspPlayback();
                  break;
               }
               ok = true;
               break;
            }
            case 2: {
               ok = startRtspPlayback();
               break;
            }
         }
         // On failure the state becomes STOP and false is returned with the last recorded error
         // code.
         if (!ok) {
            state = PlayState.STOP;
            return false;
         }
         // Without a first frame, the transport chosen above is torn down and the local port
         // closed. The result then comes from tryResume with the same config.
         if (!awaitFirstFrame()) {
            if (protocol == ProtocolType.CAS) {
               stopCas();
            } else {
               stopRtsp();
            }
            closePort();
            return tryResume(config);
         }
         // Cleared so an earlier end-of-data signal does not carry over to the new stream.
         waitingForData = false;
         ListenerPoller.getInstance().addListener(sourceDesc);
         state = PlayState.PLAY;
         return true;
      }
   }

   @Override
   public final void stop() {
      synchronized (startLock) {
         // Same order as PlaybackSession.stop: state, poller, then state listener, followed by the
         // transport client, the local port and the base class.
         state = PlayState.STOP;
         if (sourceDesc != null) {
            ListenerPoller.getInstance().removeListener(sourceDesc);
         }
         if (stateListener != null) {
            stateListener.invoke();
         }
         if (protocol == ProtocolType.CAS) {
            stopCas();
         } else {
            stopRtsp();
         }
         closePort();
         super.stop();
      }
   }

   protected final RangeSession getConfig() {
      return (RangeSession) super.getSource();
   }
}
