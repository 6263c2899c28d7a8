/*
 * Holds one answer option of a questionnaire question: its set text, score, image and display
 * order, plus the customer's side of the answer, which is whether it was selected, the text, value
 * and score they chose, and any content they typed in. The option's own score is an int, while the
 * customer's chosen score is kept as a String.
 */
package com.lannorix.customer.domain;

/**
 * 问卷选项
 */
public class QuestionOption extends Basedomain{

	private int id;
	// 选项名
	private String optionText;
	// 选项分数
	private int optionScore;
	// 显示顺序
	private int sortBy;
	//客户端标识是否选用了该选项
	private boolean selected;
	//客户选择选项文本
	private String customerOptionText;
	//客户选择选项值
	private String customerOptionValue;
	//客户选择选项得分
	private String customerOptionScore;
	//选项图片
	private String pic;
	//客户端填写的内容
	private String edContent;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOptionText() {
		return optionText;
	}
	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}
	public int getOptionScore() {
		return optionScore;
	}
	public void setOptionScore(int optionScore) {
		this.optionScore = optionScore;
	}
	public int getSortBy() {
		return sortBy;
	}
	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}
	/**
	 * The selected flag is a plain field with no tie to the customer option fields, so setting one
	 * never changes the others.
	 */
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getCustomerOptionText() {
		return customerOptionText;
	}
	public void setCustomerOptionText(String customerOptionText) {
		this.customerOptionText = customerOptionText;
	}
	public String getCustomerOptionValue() {
		return customerOptionValue;
	}
	public void setCustomerOptionValue(String customerOptionValue) {
		this.customerOptionValue = customerOptionValue;
	}
	/**
	 * The customer's score is held as text and is never converted to or compared with optionScore
	 * here.
	 */
	public String getCustomerOptionScore() {
		return customerOptionScore;
	}
	public void setCustomerOptionScore(String customerOptionScore) {
		this.customerOptionScore = customerOptionScore;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getEdContent() {
		return edContent;
	}
	public void setEdContent(String edContent) {
		this.edContent = edContent;
	}
	/**
	 * This hand-built string replaces the Gson JSON from Basedomain and leaves out pic and
	 * edContent, so those two fields never appear in logs built from it.
	 */
	@Override
	public String toString() {
		return "QuestionOption [id=" + id + ", optionText=" + optionText
				+ ", optionScore=" + optionScore + ", sortBy=" + sortBy
				+ ", selected=" + selected + ", customerOptionText="
				+ customerOptionText + ", customerOptionValue="
				+ customerOptionValue + ", customerOptionScore="
				+ customerOptionScore + "]";
	}	
	
}
