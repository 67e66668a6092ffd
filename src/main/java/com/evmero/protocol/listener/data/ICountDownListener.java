package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CountDownData;

/**
 * Receives each decoded 0xB2 countdown frame.
 */
public interface ICountDownListener extends IListener {
    void OnCountDownDataChange(CountDownData countDownData);
}
