package com.ixdaria.exchange;

import java.util.Objects;

public class IpAddressRange {
    private String id;
    private String startAddress;
    private String endAddress;

    public IpAddressRange() {
        this("-1", "0.0.0.0", "255.255.255.255");
    }

	public IpAddressRange(String id, String startAddress, String endAddress) {
		this.id = id;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
	}

	/**
	 * Gets IP address range id for the specified IpAddressRange.
	 *
	 * @return IP address range id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets start address of IP range.
	 *
	 * @return start address of IP range
	 */
	public String getStartAddress() {
		return startAddress;
	}

	/**
	 * Gets end address of IP range.
	 *
	 * @return end address of IP range
	 */
	public String getEndAddress() {
		return endAddress;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof IpAddressRange) {
			IpAddressRange ipAddrRange = (IpAddressRange)obj;
            if(id.equals(ipAddrRange.getId()) &&
			   startAddress.equals(ipAddrRange.getStartAddress()) &&
			   endAddress.equals(ipAddrRange.getEndAddress())) {
				return true;
            }
        }

		return false;
	}

    @Override
    public int hashCode() {
        return Objects.hash(id, startAddress, endAddress);
    }

    @Override
    public String toString() {
        return startAddress + " - " + endAddress;
    }

	@Override
	public Object clone() {
        return new IpAddressRange(this.id, this.startAddress, this.endAddress);
	}
}
