/*
 * Holds one UpdateVersion bean in result on top of BaseNetRequestDao; the bean stores six String
 * fields through plain getters and setters.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class UpdateVersionDao extends BaseNetRequestDao {
	/**
	 * Null until setResult is called, so reading fields through getResult() needs a null check
	 * first.
	 */
	private UpdateVersion result;

	public UpdateVersion getResult() {
		return result;
	}

	public void setResult(UpdateVersion result) {
		this.result = result;
	}

	public static class UpdateVersion {
		/**
		 * Every field, including vs_number and the two _necessaria values, is a String, so any
		 * version comparison or flag check has to work on text; nothing here converts them.
		 */
		private String download_path;
		private String vs_compatible_necessaria;
		private String vs_content;
		private String vs_novatio_necessaria;
		private String vs_number;
		private String vs_package_name;

		public String getDownload_path() {
			return download_path;
		}

		public void setDownload_path(String download_path) {
			this.download_path = download_path;
		}

		public String getVs_compatible_necessaria() {
			return vs_compatible_necessaria;
		}

		public void setVs_compatible_necessaria(String vs_compatible_necessaria) {
			this.vs_compatible_necessaria = vs_compatible_necessaria;
		}

		public String getVs_content() {
			return vs_content;
		}

		public void setVs_content(String vs_content) {
			this.vs_content = vs_content;
		}

		public String getVs_novatio_necessaria() {
			return vs_novatio_necessaria;
		}

		public void setVs_novatio_necessaria(String vs_novatio_necessaria) {
			this.vs_novatio_necessaria = vs_novatio_necessaria;
		}

		public String getVs_number() {
			return vs_number;
		}

		public void setVs_number(String vs_number) {
			this.vs_number = vs_number;
		}

		public String getVs_package_name() {
			return vs_package_name;
		}

		public void setVs_package_name(String vs_package_name) {
			this.vs_package_name = vs_package_name;
		}

	}
}
