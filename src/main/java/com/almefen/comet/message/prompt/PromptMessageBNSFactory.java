/*
 * Builds the business object for a prompt dto. The dto is cast, so any type other than
 * PromptMessageDefaultDto throws ClassCastException.
 */
package com.almefen.comet.message.prompt;

import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;

/**
 * 创建提示消息的业务逻辑
 *
 */
public class PromptMessageBNSFactory {

	/**
	 * 创建
	 */
	public static PromptMessageBNS createPromptMessageBNS(
			PromptMessageDto data) {
		return new PromptMessageDefaultBNS((PromptMessageDefaultDto) data);
	}
}
