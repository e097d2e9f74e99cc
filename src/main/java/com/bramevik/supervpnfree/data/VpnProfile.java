/*
 * Mutable holder for one connection profile: name, gateway, port, credentials and certificate
 * alias, with a VPN type fixed at IKEV2_EAP.
 */
package com.bramevik.supervpnfree.data;

public class VpnProfile
{
	public String mName, mGateway, mUsername, mPassword, mCertificateAlias;
	/**
	 * The port is boxed, so it stays null until setPort is called with a value.
	 */
	public Integer mPort;
	// Profiles are built from username and password only.
	public VpnType mVpnType = VpnType.IKEV2_EAP;

	/**
	 * Has a single constant, for which getIdentifier returns "ikev2-eap".
	 */
	public enum VpnType
	{
		IKEV2_EAP("ikev2-eap");

		public final String mIdentifier;

		VpnType(String identifier)
		{
			mIdentifier = identifier;
		}

		public String getIdentifier()
		{
			return mIdentifier;
		}
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public String getGateway()
	{
		return mGateway;
	}

	public void setGateway(String gateway)
	{
		mGateway = gateway;
	}

	public Integer getPort()
	{
		return mPort;
	}

	public void setPort(Integer port)
	{
		mPort = port;
	}

	public String getUsername()
	{
		return mUsername;
	}

	public void setUsername(String username)
	{
		mUsername = username;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public void setPassword(String password)
	{
		mPassword = password;
	}

	public String getCertificateAlias()
	{
		return mCertificateAlias;
	}

	public void setCertificateAlias(String alias)
	{
		mCertificateAlias = alias;
	}

	/**
	 * No setter exists, so every profile reports IKEV2_EAP.
	 */
	public VpnType getVpnType()
	{
		return mVpnType;
	}
}
