// Stand-in for part of the UC game SDK (a sign-in and billing service, not rebuilt here); see UCGameSdk.
package cn.gundam.sdk.shell.open;

/** The game's parameters for initSdk ("gameParams"). */
public class ParamInfo {
	private int gameId;
	private int serverId;
	private boolean enablePayHistory;
	private boolean enableUserChange;
	private UCOrientation orientation;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
