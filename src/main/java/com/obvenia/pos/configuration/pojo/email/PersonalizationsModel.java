/*
 * Holds one personalization entry of an email request: its recipient list, the data for a dynamic
 * template and a subject. It is a plain holder with no checks, and its accessor names keep the
 * underscore form of the template-data field.
 */
package com.obvenia.pos.configuration.pojo.email;

import java.util.List;

public class PersonalizationsModel {

	private List<EmailToModel> to;
	private DynamicTemplateDataModel dynamic_template_data;
	private String subject;

	public PersonalizationsModel() {
	}

	/**
	 * Sets only the template data; recipients and subject stay null until their setters run.
	 */
	public PersonalizationsModel(DynamicTemplateDataModel dynamic_template_data) {
		this.dynamic_template_data = dynamic_template_data;
	}

	public PersonalizationsModel(List<EmailToModel> to, DynamicTemplateDataModel dynamic_template_data, String subject) {
		this.to = to;
		this.dynamic_template_data = dynamic_template_data;
		this.subject = subject;
	}

	public List<EmailToModel> getTo() {
		return to;
	}

	public void setTo(List<EmailToModel> to) {
		this.to = to;
	}

	public DynamicTemplateDataModel getDynamic_template_data() {
		return dynamic_template_data;
	}

	public void setDynamic_template_data(DynamicTemplateDataModel dynamic_template_data) {
		this.dynamic_template_data = dynamic_template_data;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
