// Stand-in for com.jscape.inet.ssh.SshException of the commercial SSH library; the project only
// catches it and reads its message. SSH errors of com.github.mwiede:jsch are carried in it.
package com.jscape.inet.ssh;

public class SshException extends Exception
{
    public SshException(String message)
    {
        super(message);
    }
}
