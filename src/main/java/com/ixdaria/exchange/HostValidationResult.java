/*
 * Plain enum of eight result constants, with no fields or methods.
 */
package com.ixdaria.exchange;

public enum HostValidationResult
{
	InValid, Valid, ClusterNoHost, ClusterAllHostsNotSupport, HostNotSupport, NotAccessible, DatacenterNotFound, NfsDatastoreNotSupport
}
