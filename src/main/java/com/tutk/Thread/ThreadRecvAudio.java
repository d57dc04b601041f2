/*
 * Receives audio frames on one AV channel, decodes each frame according to the codec ID in its
 * frame header, and plays the result through an AudioTrack. run waits until the camera session and
 * the channel's AV index are valid, then enqueues IOCtrl 768 with the camera index and starts
 * reading. The first frame with a supported codec supplies the sample rate, bit depth and channel
 * count from its flags. audioDev_init then creates the track and the decoder once. The loop ends
 * when isRunFlg clears or when setup fails. After that, audioDev_stop frees the track and decoder,
 * and IOCtrl 769 is enqueued.
 */
package com.tutk.Thread;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.decoder.util.DecADPCM;
import com.decoder.util.DecG711;
import com.decoder.util.DecG726;
import com.decoder.util.DecMp3;
import com.decoder.util.DecSpeex;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVChannel;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.MonLog;
import com.tutk.IOTC.Packet;

public class ThreadRecvAudio extends SafeThread {
	private static final String TAG = "RecvAudio";
	private Camera mCamera;
	private AVChannel mAVChannel;
	private final int MAX_BUF_SIZE = 1280;
	private int nReadSize = 0;
	/**
	 * True from a successful audioDev_init until audioDev_stop. audioDev_init refuses to run again
	 * while it is set.
	 */
	public boolean mInitAudio = false;
	public AudioTrack mAudioTrack = null;
	
	public ThreadRecvAudio(AVChannel channel, Camera camera) {
		this.mAVChannel = channel;
		this.mCamera = camera;
	}
	
	@Override
	public void run() {
		isRunFlg = true;
		// The wait is timed at 100 ms, so the thread rechecks the connection even when the notify
		// from the connect thread wakes a different waiter.
		while (isRunFlg && (mCamera.mSID < 0 || mAVChannel.getAVIndex() < 0)) {
			try {
				synchronized (mCamera.mWaitObjectForConnected) {
					mCamera.mWaitObjectForConnected.wait(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reset here. Each received frame then adds its byte count.
		mAVChannel.AudioBPS = 0;
		byte[] bufFrame = new byte[MAX_BUF_SIZE];
		// Receives the frame info header, which AVFrame parses for the codec ID and flags.
		byte[] outBuf = new byte[24];
		int[] outFrmInfoBufSize = new int[1];
		
		// speex
		short[] nOutSpeexBuf = new short[160];
		
		// adpcm
		byte[] nOutAdpcmBuf = new byte[640];
		
		// g726
		byte[] g726OutBuf = new byte[2048];
		long[] g726OutBufSize = new long[1];
		
		// g711
		byte[] g711OutBuf = new byte[2048];
		long[] g711OutBufSize = new long[1];
		
		// mp3
		byte[] nOutMp3Buf = new byte[65535];
		int nMp3OutBufSize = 0;
		
		// Audio Track
		int mSampleRate = 44100;
		boolean mIsStereo = true;
		boolean mIsBits16 = true;
		// Holds the codec of the most recent frame. At exit it picks which decoder audioDev_stop
		// releases.
		short mCodecId = 0;
		// Stays true until the track is set up, and only a successful audioDev_init clears it. Its
		// false value is what triggers cleanup at exit.
		boolean bInitAuTrack = true;
		int nAuFrameFPS = 0;
		// The start request is sent only when the thread is still running and connected, but the
		// stop request at the end is always sent.
		if (isRunFlg && mCamera.mSID >= 0 && mAVChannel.getAVIndex() >= 0) {
			mAVChannel.IOCtrlQueue.Enqueue(mAVChannel.getAVIndex(), 768,
					Packet.intToByteArray_Little(mCamera.mCamIndex));
		}
		while (isRunFlg) {
			if (mCamera.mSID < 0 || mAVChannel.getAVIndex() < 0)
				continue;
			
			nReadSize = AVAPIs.avRecvAudioData(mAVChannel.getAVIndex(), bufFrame, bufFrame.length, outBuf, outBuf.length, outFrmInfoBufSize);
			// AV_ER_DATA_NOREADY is the not-ready case handled below, so it is not logged here.
			if (nReadSize < 0 && nReadSize != AVAPIs.AV_ER_DATA_NOREADY) {
				MonLog.I(TAG, "avRecvAudioData < 0");
			}
			if (nReadSize > 0) {
				mAVChannel.AudioBPS += nReadSize;

				int nCodecId = 0x00;
				byte[] pAudioBuf = new byte[nReadSize];
				System.arraycopy(bufFrame, 0, pAudioBuf, 0, nReadSize);

				AVFrame avAudioFrame = new AVFrame(outFrmInfoBufSize[0], (byte) 0X00, outBuf, pAudioBuf, nReadSize);
				mCodecId = avAudioFrame.getCodecId();
				nCodecId = mCodecId;
				// Setup happens on the first frame with a supported codec. Frames with other codec
				// IDs are counted in AudioBPS but are not played.
				if (bInitAuTrack && !mInitAudio && 
						(nCodecId == 142 || 
						nCodecId == 141 || 
						nCodecId == 139 || 
						nCodecId == 140 || 
						nCodecId == 143 ||
						nCodecId == 138)) {
					mSampleRate = AVFrame.getSamplerate(avAudioFrame.getFlags());
					mIsBits16 = ((avAudioFrame.getFlags() & 0x02) == 0x02) ? true : false;// 0: 8bits, 1:16bits
					mIsStereo = ((avAudioFrame.getFlags() & 0x01) == 0x01) ? true : false; // 0: mono, 1:stereo
					
					// estimated audio frames per second, used for the wait when no data is ready
					if (nCodecId == 141) {
						// Example: at 8000 Hz, mono, 16-bit, the rate is 16000 bytes/s, and 16000
						// / 160 gives 100 frames/s, so the not-ready wait is 10 ms. Integer
						// division yields 0 when a frame is larger than one second of audio, and
						// the wait then falls back to 33 ms. For PCM, the size check avoids
						// dividing by zero.
						nAuFrameFPS = (mSampleRate * (mIsStereo ? 2 : 1) * (mIsBits16 ? 16 : 8) / 8) / 160;
					} else if (nCodecId == 139) {
						nAuFrameFPS = (mSampleRate * (mIsStereo ? 2 : 1) * (mIsBits16 ? 16 : 8) / 8) / 640;
					} else if (nCodecId == 140 && avAudioFrame.getFrmSize() > 0) {
						nAuFrameFPS = (mSampleRate * (mIsStereo ? 2 : 1) * (mIsBits16 ? 16 : 8) / 8) / avAudioFrame.getFrmSize();
					}
					
					// A failed setup ends the loop. bInitAuTrack stays true in that case, so no
					// stop or release is done.
					if (audioDev_init(mSampleRate, mIsStereo, mIsBits16, mCodecId)) {
						bInitAuTrack = false;
					} else {
						break;
					}
				}
				// Audio Track play
				if (nCodecId == 141) {
					// speex
					DecSpeex.Decode(bufFrame, nReadSize, nOutSpeexBuf);
					mAudioTrack.write(nOutSpeexBuf, 0, 160);
				} else if (nCodecId == 139) {
					// adpcm
					DecADPCM.Decode(bufFrame, nReadSize, nOutAdpcmBuf);
					mAudioTrack.write(nOutAdpcmBuf, 0, 640);
				} else if (nCodecId == 142) {
					// mp3
					nMp3OutBufSize = DecMp3.Decode(bufFrame, nReadSize, nOutMp3Buf);
					if (nMp3OutBufSize > 0) {
						mAudioTrack.write(nOutMp3Buf, 0, nMp3OutBufSize);
						// MP3, G726 and G711 recompute the rate from each decoded size. Example:
						// 44100 Hz, stereo, 16-bit is 176400 bytes/s, and 4608 decoded bytes give
						// 38 frames/s, so the wait is 1000 / 38 = 26 ms.
						nAuFrameFPS = (mSampleRate * (mIsStereo ? 2 : 1) * (mIsBits16 ? 16 : 8) / 8) / nMp3OutBufSize;
					}
				} else if (nCodecId == 140) {
					// pcm
					mAudioTrack.write(bufFrame, 0, nReadSize);
				} else if (nCodecId == 143) {
					// g726
					DecG726.g726_decode(bufFrame, nReadSize, g726OutBuf, g726OutBufSize);
					MonLog.I(TAG, "G726 decode size:" + g726OutBufSize[0]);
					if (g726OutBufSize[0] > 0) {
						mAudioTrack.write(g726OutBuf, 0, (int) g726OutBufSize[0]);
						nAuFrameFPS = (mSampleRate * (mIsStereo ? 2 : 1) * (mIsBits16 ? 16 : 8) / 8) / (int) g726OutBufSize[0];
					}
				} else if (nCodecId == 138) {
					// g711
					DecG711.g711_decode(bufFrame, nReadSize, g711OutBuf, g711OutBufSize);
					Log.i("IOTCamera", "G711OutBuf decode size:" + nReadSize);
					if (g711OutBufSize[0] > 0) {
						mAudioTrack.write(g711OutBuf, 0, (int) g711OutBufSize[0]);
						nAuFrameFPS = (mSampleRate * (mIsStereo ? 2 : 1) * (mIsBits16 ? 16 : 8) / 8) / (int) g711OutBufSize[0];
					}
				}
			} else if (nReadSize == AVAPIs.AV_ER_DATA_NOREADY) { // data is not ready, wait a moment
				if (isRunFlg) {
					try {
						// Waits about one frame period, or 33 ms while no rate is known yet.
						int delay = (nAuFrameFPS == 0) ? 33 : 1000 / nAuFrameFPS;
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (nReadSize == -20014) {
				// A lost frame is only logged, and the next read follows at once without waiting.
				MonLog.I(TAG, "avRecvAudioData returns AV_ER_LOSED_THIS_FRAME");
			} else {
				// Every other error code also waits one frame period before the next read.
				if (isRunFlg) {
					try {
						int delay = (nAuFrameFPS == 0) ? 33 : 1000 / nAuFrameFPS;
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				MonLog.I(TAG, "avRecvAudioData returns " + nReadSize);
			}
		}
		if (!bInitAuTrack) {
			audioDev_stop(mCodecId);
		}
		mAVChannel.IOCtrlQueue.Enqueue(mAVChannel.getAVIndex(), 769,
				Packet.intToByteArray_Little(mCamera.mCamIndex));
		MonLog.I(TAG, "===ThreadRecvAudio exit===");
	}

	/**
	 * Returns false if audio is already set up, if the minimum buffer size query fails, or if the
	 * AudioTrack constructor throws. Otherwise it creates a streaming track sized to the minimum
	 * buffer, prepares the decoder for the codec, sets maximum volume, starts playback and sets
	 * mInitAudio. Codecs 139 and 140 both reset the ADPCM decoder, and 138 needs no decoder setup.
	 */
	private synchronized boolean audioDev_init(int nSampleRate, boolean mIsStereo, boolean mIsBits16, int mCodecId) {
		if (mInitAudio)
			return false;
		
		int nStereo = (mIsStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
				: AudioFormat.CHANNEL_CONFIGURATION_MONO);
		int nBit = (mIsBits16 ? AudioFormat.ENCODING_PCM_16BIT
				: AudioFormat.ENCODING_PCM_8BIT);
		
		int nSize;
		if ((nSize = AudioTrack.getMinBufferSize(nSampleRate, nStereo, nBit)) == AudioTrack.ERROR_BAD_VALUE
				|| nSize == AudioTrack.ERROR) {
			return false;
		}
		
		try {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate, nStereo, nBit, nSize, AudioTrack.MODE_STREAM);
			Log.i("IOTCamera", "init AudioTrack with SampleRate:" + nSampleRate + " " + (mIsBits16 ? String.valueOf(16) : String.valueOf(8)) + "bit " + (mIsStereo ? "Stereo" : "Mono"));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		
		if (mCodecId == 141) {
			DecSpeex.InitDecoder(nSampleRate);
		} else if (mCodecId == 142) {
			DecMp3.InitDecoder(nSampleRate, (mIsBits16 ? 16 : 8));
		} else if (mCodecId == 139 || mCodecId == 140) {
			DecADPCM.ResetDecoder();
		} else if (mCodecId == 143) {
			DecG726.g726_dec_state_create((byte) 0, (byte) 2);
		}
		
		Log.i(TAG, "++ AVFrame codec_id: " + mCodecId + " 0x:" + Integer.toHexString(mCodecId));
		mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
		mAudioTrack.play();
		mInitAudio = true;
		
		return true;
	}

	/**
	 * Does nothing unless audio was set up. It stops and releases the track, then frees the
	 * decoder state for Speex, MP3 and G726 only.
	 */
	private synchronized void audioDev_stop(short codec_id) {
		if (!mInitAudio)
			return;

		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}

		if (codec_id == 141) {
			DecSpeex.UninitDecoder();
		}
		else if (codec_id == 142) {
			DecMp3.UninitDecoder();
		} else if (codec_id == 143) {
			DecG726.g726_dec_state_destroy();
		}
		mInitAudio = false;
	}
}
