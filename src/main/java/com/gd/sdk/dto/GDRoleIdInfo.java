/*
 * Mutable bean holding the user id, role id, role name and level, all as strings. GDLib saves the
 * last three under the user id and fills in all four when it reads a role back.
 */
package com.gd.sdk.dto;

/**
 * The game role of a user, saved per user id.
 */
public class GDRoleIdInfo {
	private String userId;
	private String roleId;
	private String roleName;
	private String level;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		// Prints every field, with an unset one shown as null, e.g. "GDRoleIdInfo{userId=u1,
		// roleId=test2, roleName=null, level=null}".
		return "GDRoleIdInfo{userId=" + userId + ", roleId=" + roleId + ", roleName=" + roleName + ", level=" + level + "}";
	}
}
