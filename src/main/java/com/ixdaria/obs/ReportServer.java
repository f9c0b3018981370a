package com.ixdaria.obs;

/**
 * A server that serves the report pages, given in the settings as "scheme://host:port".
 */
public class ReportServer
{
  private String scheme;
  private String host;
  private String port;
  private String protocol;

  public ReportServer(String scheme, String host, String port, String protocol)
  {
    this.scheme = scheme;
    this.host = host;
    this.port = port;
    this.protocol = protocol;
  }

  /** http or https */
  public String getScheme()
  {
    return scheme;
  }

  public String getHost()
  {
    return host;
  }

  public String getPort()
  {
    return port;
  }

  /** The protocol of the connector, "HTTP" */
  public String getProtocol()
  {
    return protocol;
  }
}
