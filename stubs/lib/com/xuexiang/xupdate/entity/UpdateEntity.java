// Stand-in for XUpdate's UpdateEntity: the version found by the app and how to offer it.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
	private boolean hasUpdate;
	private boolean isForce;
	/**
	 * UpdateManager here never reads isIgnorable, so its prompt offers no choice to ignore this
	 * version, unlike XUpdate's default prompt, which shows one when it is set.
	 */
	private boolean isIgnorable;
	private int versionCode;
	private String versionName;
	private String updateContent;
	private DownloadEntity downloadEntity = new DownloadEntity();
	private boolean isSilent;
	private boolean isAutoInstall = true;

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public UpdateEntity setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
		return this;
	}

	public boolean isForce() {
		return isForce;
	}

	public UpdateEntity setForce(boolean force) {
		isForce = force;
		return this;
	}

	public boolean isIgnorable() {
		return isIgnorable;
	}

	public UpdateEntity setIsIgnorable(boolean isIgnorable) {
		this.isIgnorable = isIgnorable;
		return this;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public UpdateEntity setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		return this;
	}

	public String getVersionName() {
		return versionName;
	}

	public UpdateEntity setVersionName(String versionName) {
		this.versionName = versionName;
		return this;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public UpdateEntity setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
		return this;
	}

	public DownloadEntity getDownLoadEntity() {
		return downloadEntity;
	}

	public UpdateEntity setDownLoadEntity(DownloadEntity downloadEntity) {
		this.downloadEntity = downloadEntity;
		return this;
	}

	public boolean isSilent() {
		return isSilent;
	}

	public UpdateEntity setIsSilent(boolean isSilent) {
		this.isSilent = isSilent;
		return this;
	}

	public boolean isAutoInstall() {
		return isAutoInstall;
	}

	public UpdateEntity setIsAutoInstall(boolean isAutoInstall) {
		this.isAutoInstall = isAutoInstall;
		return this;
	}
}
