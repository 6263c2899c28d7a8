/*
 * Defines the callbacks a question view uses to report each answer event. Every callback receives
 * the question position and an AnswerContent. Only the double-select and edit callbacks also
 * receive a selected flag.
 */
package com.lannorix.customer.activity.template.view;

import com.lannorix.customer.domain.entity.AnswerContent;

/**
 * 问题答案监听(QuestionView)
 */
public interface OptionListener {

	public void onNext(int position, AnswerContent content);

	public void onPrevious(int position, AnswerContent content);

	public void onSingleSelected(int position, AnswerContent content);

	public void onStarSelected(int position, AnswerContent content);

	public void onDoubleSelected(int position, AnswerContent content, boolean selected);

	public void onEditAnswer(int position, AnswerContent content, boolean selected);
}
