package com.selrilia.angelschool.study.update;

import java.io.Serializable;

/**
 * 升级信息（升级接口 data 解密后的 JSON）
 */
public class BaiyyyUpdateInfo implements Serializable {
	/** 版本名称 */
	private String version;
	/** 版本号，与本地 versionCode 比较 */
	private int version_code;
	/** 更新内容 */
	private String changelog;
	/** apk 下载地址 */
	private String filepath;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getChangelog() {
		return changelog;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
}
