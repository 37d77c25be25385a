/*
 * Keeps a process-wide queue of tokens and hands them out one at a time from the front. When the
 * queue is empty, nextToken fetches a batch of 10 from the SDK and then serves the first one.
 * Callers must handle a null return.
 */
package com.elvoro.GuardingExpert.business.token.pool;

import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

public final class TokenPool {

    /**
     * 单例对象
     */
    private static TokenPool instance = null;

    /**
     * token池
     */
    private final ArrayList<String> tokens = new ArrayList<String>();

    /**
     * 最后一次错误号
     */
    private int lastErrorCode = 0;

    /**
     * 单例模式
     *
     * @return 单例对象
     */
    public static synchronized TokenPool getInstance() {
        if (null == instance) {
            instance = new TokenPool();
        }
        return instance;
    }

    /**
     * 获取token
     *
     * @return token
     */
    public final synchronized String nextToken() {
        String token = null;
        if (0 < tokens.size()) {
            token = tokens.get(0);
            tokens.remove(0);
            return token;
        }
        // 池为空时批量获取
        try {
            List<String> batchTokens = Shipin7NetSDK.getInstace()
                    .getBatchTokens(10);
            if (null != batchTokens && 0 < batchTokens.size()) {
                tokens.addAll(batchTokens);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Bad SDK arguments end the call with a RuntimeException rather than a null return.
            lastErrorCode = 99991;
            throw new RuntimeException("获取token失败，参数异常");
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            lastErrorCode = e.getErrorCode();
        }

        if (0 < tokens.size()) {
            token = tokens.get(0);
            tokens.remove(0);
            return token;
        }
        // Reached when the batch was empty or the SDK threw; in the latter case the SDK's error
        // code set above is replaced by 99991.
        lastErrorCode = 99991;
        return token;
    }
}
