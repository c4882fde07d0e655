/*
 * Reads forum posts aloud through a speech synthesizer held by a singleton. Posts are collected in
 * newsList and de-duplicated by their plist tid. start copies newsList into playList, and speak
 * reads the head of playList as subject plus message with HTML tags removed. The onCompleted
 * callback drops the finished head and calls speakNext, so playback walks the queue until its last
 * item finishes. An optional floating view is told of play, pause and stop states.
 */
package com.almefen.view.rebuild.utils.tts;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.widgets.HMFloatingView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 语音播报工具
 */
public class TTSUtils implements InitListener, SynthesizerListener {

    private static volatile TTSUtils instance;
    private SpeechSynthesizer mTts;
    /**
     * Static, so both lists survive release() and a later instance sees the same posts.
     */
    private static final LinkedList<PostDetailModel> newsList = new LinkedList<>();
    /**
     * Working copy of newsList; its head is the post speak reads next.
     */
    private static final LinkedList<PostDetailModel> playList = new LinkedList<>();
    private PostDetailModel mCurrentModel;
    private HMFloatingView mFloatingView;
    private boolean isInitSuccess = false;
    private boolean isPause;

    /**
     * 初始化语音合成
     */
    private TTSUtils() {
        // Readiness arrives later through onInit, not when init returns.
        init();
    }

    public static TTSUtils getInstance() {
        if (instance == null) {
            synchronized (TTSUtils.class) {
                if (instance == null) {
                    instance = new TTSUtils();
                }
            }
        }
        return instance;
    }


    public TTSUtils setFloatingView(HMFloatingView floatingView) {
        mFloatingView = floatingView;
        return TTSUtils.this;
    }

    public HMFloatingView getFloatingView() {
        return mFloatingView;
    }

    /**
     * 添加播报信息
     */
    public void addNews(PostDetailModel model) {
        // The scan runs backwards so removing index i does not shift indices still to be checked;
        // with tids [a,b,a] and a new a, indices 2 and 0 go and the model is appended, giving
        // [b,a].
        if (model != null && model.getPlist() != null) {
            //新闻去重
            for (int i = newsList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(newsList.get(i).getPlist().getTid(), model.getPlist().getTid())) {
                    newsList.remove(i);
                }
            }
            newsList.offer(model);
        }
    }

    public void addAllNews(List<PostDetailModel> models) {
        // Replaces the list without de-duplication; playList keeps the old posts until start runs.
        newsList.clear();
        newsList.addAll(models);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Precondition: mTts must be non-null, so call after a successful init and before release;
        // isPause changes only when onSpeakPaused fires.
        mTts.pauseSpeaking();
    }

    /**
     * 返回TTSUtils正在播放的bean信息
     */
    public PostDetailModel getCurrentModel() {
        return mCurrentModel;
    }

    public boolean isPause() {
        return isPause;
    }


    /**
     * 播放
     */
    public void play(PostDetailModel model) {
        // Moves the post to the front of newsList, then start rebuilds playList, so this post is
        // read first.
        addNews(0, model);
        start();
    }

    /**
     * 在播放中插入一条新闻
     */
    public void addNews(int position, PostDetailModel model) {
        for (int i = newsList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(newsList.get(i).getPlist().getTid(), model.getPlist().getTid())) {
                newsList.remove(i);
            }
        }
        // position indexes the list after duplicates are removed, so it must lie between 0 and the
        // new size or LinkedList.add throws IndexOutOfBoundsException.
        newsList.add(position, model);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
        isInitSuccess = false;
        // Clears the singleton only if it still points here, so a later getInstance builds and
        // initializes a fresh synthesizer.
        synchronized (TTSUtils.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void resume() {
        mTts.resumeSpeaking();
    }

    /**
     * 播放结束。调用此方法会停止播放。
     */
    public void stop(boolean stopCurNew) {
        if (mTts != null) {
            mTts.stopSpeaking();
            if (getFloatingView() != null) {
                getFloatingView().stop(false);
            }
        }
        // The head is dropped only if its tid matches the post last read, so the next speak moves
        // on to the following post.
        if (stopCurNew) {
            // 会播放下一条新闻
            if (playList.peekFirst() != null
                    && mCurrentModel != null
                    && TextUtils.equals(playList.peekFirst().getPlist().getTid(), mCurrentModel.getPlist().getTid())) {
                playList.poll();
            }
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // stop(false) halts audio but keeps playList; the list is then rebuilt, so reading
        // restarts at the first post of newsList.
        stop(false);
        //加载队列
        playList.clear();
        playList.addAll(newsList);
        speak();
        if (getFloatingView() != null) {
            getFloatingView().setPlayState(true);
        }
    }

    /**
     * 下一条新闻
     */
    public void speakNext() {
        // 如果正在播放 当前新闻，并且队列中不止一条新闻
        if (isSpeaking() && playList.size() > 1) {
            //然后删除队首再播放
            stop(true);
        }
        // When nothing is playing, this reads the current head; onCompleted polls the finished
        // head before calling here, so the next post is read.
        speak();
    }

    /**
     * 循环进行播放，直到播放队列中都没有新闻在播放则停止
     */
    public void speak() {
        String speekStr;
        //正在播放时直接返回
        if (isSpeaking()) {
            return;
        }
        // 如果队列全播放完成
        if (playList.isEmpty()) {
            // Stops audio and the floating view only; mCurrentModel keeps the last post read.
            stop(false);
            return;
        }
        //拿出队列播放的第一条
        mCurrentModel = playList.peek();
        if (mCurrentModel != null && mCurrentModel.getPlist() != null) {
            String title = mCurrentModel.getPlist().getSubject() + "\n";
            String content = mCurrentModel.getPlist().getMessage();
            speekStr = StringUtil.delHTMLTag(title + content);
            speak(speekStr);
        }
    }


    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        // 合成进度
        Log.i(TTSUtils.class.getSimpleName(), "[onBufferProgress]" + String.format("[percent=%1s, begin=%2s, end=%3s]", percent, beginPos, endPos));
    }

    @Override
    public void onCompleted(SpeechError error) {
        Log.i(TTSUtils.class.getSimpleName(), "~~~~~~~~~~~~~~onCompleted~~~~~~~~~~~~~~~");
        isPause = false;
        if (error != null) {
            Log.e(TTSUtils.class.getSimpleName(), error.getErrorDescription());
        }
        // One remaining item is the one just finished, so playback ends and it stays queued;
        // otherwise, for example, [a,b] becomes [b] and b is spoken. Errors are only logged, and
        // the queue still advances.
        if (playList.size() == 1) {
            stop(false);
        } else {
            playList.poll();
            speakNext();
        }
    }

    @Override
    public void onEvent(int eventType, int param1, int param2, Bundle extras) {
        // 获取与云端的会话id
        if (20001 == eventType) {
            extras.getString("session_id");
        }
    }

    @Override
    public void onInit(int code) {
        Log.i(TTSUtils.class.getSimpleName(), "onInit::code=" + code);

        // Only code 0 sets the flag; any other code leaves it false.
        if (code == 0) {
            isInitSuccess = true;
        }
    }

    @Override
    public void onSpeakBegin() {
        Log.i(TTSUtils.class.getSimpleName(), "~~~~~~~~~~~~~~onSpeakBegin~~~~~~~~~~~~~~~");
        isPause = false;
        if (getFloatingView() != null) {
            getFloatingView().refresh();
            getFloatingView().setPlayState(true);
        }
    }

    @Override
    public void onSpeakPaused() {
        Log.i(TTSUtils.class.getSimpleName(), "~~~~~~~~~~~~~~onSpeakPaused~~~~~~~~~~~~~~~");
        isPause = true;
        if (getFloatingView() != null) {
            getFloatingView().setPlayState(false);
        }
    }


    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        // 播放进度
        Log.i(TTSUtils.class.getSimpleName(), "onSpeakProgress" + String.format("[percent=%1s, begin=%2s, end=%3s]", percent, beginPos, endPos));
    }

    @Override
    public void onSpeakResumed() {
        Log.i(TTSUtils.class.getSimpleName(), "~~~~~~~~~~~~~~onSpeakResumed~~~~~~~~~~~~~~~");
        isPause = false;
        if (getFloatingView() != null) {
            getFloatingView().setPlayState(true);
        }
    }


    public boolean isSpeaking() {
        // Null-safe, so speak, speakNext and stop still run after release and simply read nothing.
        boolean isSpeak = mTts != null && mTts.isSpeaking();
        Log.w("tts", "isSpeaking=" + isSpeak);
        return isSpeak;
    }

    public void speak(String text) {
        // With empty text or a busy or missing synthesizer, the call only logs a warning; the text
        // is not queued.
        if (mTts != null && !mTts.isSpeaking() && !TextUtils.isEmpty(text)) {
            mTts.startSpeaking(text, this);
        } else {
            Log.w("tts", "speak:: isSpeaking or null");
        }
    }

    public List<PostDetailModel> getPlayList() {
        // Returns the live list, so changes made by callers affect playback.
        return playList;
    }

    public LinkedList<PostDetailModel> getNewsList() {
        return newsList;
    }

    public void init() {
        mTts = SpeechSynthesizer.createSynthesizer(ZstjApp.getInstance(), this);
        // On failure mTts stays null, and the null-checked paths skip speaking.
        if (mTts == null) {
            // 初始化合成对象失败,提示
            Log.e("tts", "tts is null");
            return;
        }
        //清空参数
        mTts.setParameter("params", null);
        //根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        //设置发音人
        mTts.setParameter("voice_name", "xiaoyan");
        //设置语言 zh_cn,en_us
        mTts.setParameter("language", "zh_cn");
        //设置语言区域
        mTts.setParameter("accent", "mandarin");
        //设置语速
        mTts.setParameter("speed", "50");
        //设置音调
        mTts.setParameter("pitch", "50");
        //设置音量
        mTts.setParameter("volume", "100");
        //设置播放器音频流类型:视频多媒体STREAM_MUSIC
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频时请求音频焦点
        mTts.setParameter("request_audio_focus", "true");
    }
}
