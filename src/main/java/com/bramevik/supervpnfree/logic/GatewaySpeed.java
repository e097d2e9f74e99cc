/*
 * Pairs a gateway with a speed value so that a list of them can be sorted.
 */
package com.bramevik.supervpnfree.logic;

import com.bramevik.supervpnfree.model.GatewayVo;

/* sorts the fastest (highest score) first */
public class GatewaySpeed implements Comparable<GatewaySpeed>
{
	public long speed;
	public GatewayVo gatewayVo;

	public long getSpeed()
	{
		return speed;
	}

	public void setSpeed(long speed)
	{
		this.speed = speed;
	}

	public GatewayVo getGatewayVo()
	{
		return gatewayVo;
	}

	public void setGatewayVo(GatewayVo gatewayVo)
	{
		this.gatewayVo = gatewayVo;
	}

	@Override
	public int compareTo(GatewaySpeed other)
	{
		// Example: speeds 5 and 9 give Long.compare(9, 5) = 1, so 5 sorts after 9.
		return Long.compare(other.speed, speed);
	}
}
