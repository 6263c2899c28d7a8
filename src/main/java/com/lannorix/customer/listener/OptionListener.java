package com.lannorix.customer.listener;

import com.lannorix.customer.domain.QuestionOption;

/**
 * questionnaire option listener
 */
public interface OptionListener {
	
	/**
	 * up
	 */
	public void up(int parentPosition, QuestionOption option);
	
	/**
	 * next
	 */
	public void next(int parentPosition, QuestionOption option);
}
