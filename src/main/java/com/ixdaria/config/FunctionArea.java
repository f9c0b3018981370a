package com.ixdaria.config;

/**
 * A function area of a policy group: one screen or function of a product (OBM, ACB, OBS) and
 * group, with the view and write rights it grants on folders, files, other items and loops.
 * A right missing from the record is granted.
 */
public class FunctionArea extends BasePolicy
{
	public static final String UID = "com.ixdaria.afc.cpf.FunctionArea";

	private static final String[] RIGHTS = { "folder-view", "folder-write", "file-view", "file-write", "other-view", "other-write", "loop-view", "loop-write" };

	private String product = "";
	private String group = "";
	private String userType = "";
	private boolean[] rights = new boolean[RIGHTS.length];

	public FunctionArea()
	{
		super(UID);
	}

	public String getProduct() { return product; }
	public String getGroup() { return group; }
	public String getUserType() { return userType; }
	public boolean hasFolderView() { return rights[0]; }
	public boolean hasFolderWrite() { return rights[1]; }
	public boolean hasFileView() { return rights[2]; }
	public boolean hasFileWrite() { return rights[3]; }
	public boolean hasOtherView() { return rights[4]; }
	public boolean hasOtherWrite() { return rights[5]; }
	public boolean hasLoopView() { return rights[6]; }
	public boolean hasLoopWrite() { return rights[7]; }

	@Override
	protected void writeParams()
	{
		clearParams();
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-product", product);
		writeString("rsv-group", group);
		writeString("rsv-user-type", userType);
		for (int i = 0; i < RIGHTS.length; i++)
			writeBoolean("opt-" + RIGHTS[i], rights[i]);
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		product = readString("rsv-product");
		group = readString("rsv-group");
		userType = readString("rsv-user-type");
		java.util.Collection names = getParamNames();
		for (int i = 0; i < RIGHTS.length; i++)
			rights[i] = !names.contains("opt-" + RIGHTS[i]) || readBoolean("opt-" + RIGHTS[i]);
	}
}
