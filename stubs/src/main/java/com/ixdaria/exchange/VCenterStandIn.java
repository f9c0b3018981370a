// Stand-in for a vCenter server, which cannot run here: a small HTTP server on this machine that
// answers the vSphere web service calls the VMware restore makes (log in, find datacenters, hosts,
// pools and datastores, find VMs, register and unregister a VM, task state) from an in-memory
// inventory of one datacenter, host and datastore, and keeps the datastore's files (/folder) in a
// local directory. It checks the user name and password as a server would.
package com.ixdaria.exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCenterStandIn
{
    private final HttpServer server;
    private final String user;
    private final String password;
    private final File datastoreDir;
    /**
     * Objects by id: type and properties (property name to XML of its value).
     */
    private final Map<String, String> types = new LinkedHashMap<String, String>();
    private final Map<String, Map<String, String>> props = new LinkedHashMap<String, Map<String, String>>();
    private final List<String> registered = new ArrayList<String>();
    private int nextId = 100;

    public VCenterStandIn(int port, String user, String password, File datastoreDir) throws IOException
    {
        this.user = user;
        this.password = password;
        this.datastoreDir = datastoreDir;
        datastoreDir.mkdirs();
        add("group-d1", "Folder", "name", str("Datacenters"), "childEntity", mors("Datacenter", "datacenter-2"));
        add("datacenter-2", "Datacenter", "name", str("dc1"), "vmFolder", mor("Folder", "group-v3"),
            "hostFolder", mor("Folder", "group-h4"), "datastore", mors("Datastore", "datastore-10"), "parent", mor("Folder", "group-d1"));
        add("group-v3", "Folder", "name", str("vm"), "childEntity", "", "parent", mor("Datacenter", "datacenter-2"));
        add("group-h4", "Folder", "name", str("host"), "childEntity", mors("ComputeResource", "domain-s5"), "parent", mor("Datacenter", "datacenter-2"));
        add("domain-s5", "ComputeResource", "name", str("esx1"), "resourcePool", mor("ResourcePool", "resgroup-6"),
            "host", mors("HostSystem", "host-7"), "parent", mor("Folder", "group-h4"));
        add("resgroup-6", "ResourcePool", "name", str("Resources"), "parent", mor("ComputeResource", "domain-s5"));
        add("host-7", "HostSystem", "name", str("esx1"), "datastore", mors("Datastore", "datastore-10"), "parent", mor("ComputeResource", "domain-s5"));
        add("datastore-10", "Datastore", "name", str("datastore1"), "summary",
            "<datastore type=\"Datastore\">datastore-10</datastore><name>datastore1</name><url>ds:///vmfs/volumes/datastore1/</url>"
            + "<capacity>1099511627776</capacity><freeSpace>549755813888</freeSpace><accessible>true</accessible><type>VMFS</type>");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdk", this::soap);
        server.createContext("/folder", this::folder);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    /**
     * Paths ("[datastore1] vm1/vm1.vmx") of the VMs registered so far.
     */
    public synchronized List<String> getRegisteredVms()
    {
        return new ArrayList<String>(registered);
    }

    private void add(String id, String type, String... nameValues)
    {
        types.put(id, type);
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2)
            p.put(nameValues[i], nameValues[i + 1]);
        props.put(id, p);
    }

    private static String str(String s)
    {
        return s;
    }

    private static String mor(String type, String id)
    {
        return "\u0001" + type + ":" + id;
    }

    private static String mors(String type, String... ids)
    {
        StringBuilder sb = new StringBuilder("\u0002");
        for (String id : ids)
            sb.append(type).append(':').append(id).append(',');
        return sb.toString();
    }

    // Web service

    private synchronized void soap(HttpExchange ex) throws IOException
    {
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        Matcher m = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
        String op = m.find() ? m.group(1) : "";
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String result;
        try
        {
            if (!"RetrieveServiceContent".equals(op) && !"Login".equals(op) && (cookie == null || !cookie.contains("vmware_soap_session")))
                throw new Fault("NotAuthenticated", "The session is not authenticated.");
            result = call(op, body, ex);
        }
        catch (Fault f)
        {
            send(ex, 500, envelope("<soapenv:Fault><faultcode>ServerFaultCode</faultcode><faultstring>" + f.getMessage()
                + "</faultstring><detail><" + f.type + "Fault xmlns=\"urn:vim25\" xsi:type=\"" + f.type + "\"></" + f.type + "Fault></detail></soapenv:Fault>"));
            return;
        }
        send(ex, 200, envelope("<" + op + "Response xmlns=\"urn:vim25\">" + result + "</" + op + "Response>"));
    }

    private String call(String op, String body, HttpExchange ex) throws Fault, IOException
    {
        if ("RetrieveServiceContent".equals(op))
            return "<returnval><rootFolder type=\"Folder\">group-d1</rootFolder><propertyCollector type=\"PropertyCollector\">propertyCollector</propertyCollector>"
                + "<about><name>vCenter stand-in</name><fullName>vCenter stand-in 5.1.0</fullName><vendor>stand-in</vendor><version>5.1.0</version>"
                + "<build>1</build><localeVersion>INTL</localeVersion><localeBuild>000</localeBuild><osType>linux-x64</osType><productLineId>vpx</productLineId>"
                + "<apiType>VirtualCenter</apiType><apiVersion>5.1</apiVersion></about><sessionManager type=\"SessionManager\">SessionManager</sessionManager>"
                + "<searchIndex type=\"SearchIndex\">SearchIndex</searchIndex><fileManager type=\"FileManager\">FileManager</fileManager></returnval>";
        if ("Login".equals(op))
        {
            if (!user.equals(text(body, "userName")) || !password.equals(text(body, "password")))
                throw new Fault("InvalidLogin", "Cannot complete login due to an incorrect user name or password.");
            ex.getResponseHeaders().add("Set-Cookie", "vmware_soap_session=\"stand-in-session\"; Path=/; HttpOnly");
            return "<returnval><key>stand-in-session</key><userName>" + user + "</userName><fullName>" + user + "</fullName>"
                + "<loginTime>2026-01-01T00:00:00Z</loginTime><lastActiveTime>2026-01-01T00:00:00Z</lastActiveTime><locale>en</locale><messageLocale>en</messageLocale></returnval>";
        }
        if ("Logout".equals(op))
            return "";
        if ("RetrieveProperties".equals(op) || "RetrievePropertiesEx".equals(op))
            return retrieve(op, body);
        if ("FindByUuid".equals(op))
        {
            String uuid = text(body, "uuid");
            for (String id : registered())
                if (uuid.equals(props.get(id).get("config.uuid")))
                    return "<returnval type=\"VirtualMachine\">" + id + "</returnval>";
            return "";
        }
        if ("FindByDatastorePath".equals(op))
        {
            String path = text(body, "path");
            for (String id : registered())
                if (path.equals(props.get(id).get("config.files.vmPathName")))
                    return "<returnval type=\"VirtualMachine\">" + id + "</returnval>";
            return "";
        }
        if ("RegisterVM_Task".equals(op))
        {
            String path = text(body, "path");
            if (!datastoreFile(path).isFile())
                throw new Fault("NotFound", "File " + path + " was not found");
            String name = text(body, "name");
            if (name == null)
                name = path.substring(path.lastIndexOf('/') + 1).replace(".vmx", "");
            String vm = "vm-" + nextId++;
            String uuid = uuidOf(datastoreFile(path));
            add(vm, "VirtualMachine", "name", name, "parent", mor("Folder", "group-v3"), "config.files.vmPathName", path,
                "config.uuid", uuid, "config", "<name>" + name + "</name><uuid>" + uuid + "</uuid><template>false</template><files><vmPathName>"
                + path + "</vmPathName></files>", "runtime.powerState", "poweredOff", "runtime.connectionState", "connected");
            registered.add(path);
            props.get("group-v3").put("childEntity", props.get("group-v3").get("childEntity").isEmpty() ? mors("VirtualMachine", vm)
                : props.get("group-v3").get("childEntity") + "VirtualMachine:" + vm + ",");
            return task(vm);
        }
        if ("UnregisterVM".equals(op))
        {
            String vm = text(body, "_this");
            registered.remove(props.get(vm).get("config.files.vmPathName"));
            props.get("group-v3").put("childEntity", props.get("group-v3").get("childEntity").replace("VirtualMachine:" + vm + ",", ""));
            types.remove(vm);
            props.remove(vm);
            return "";
        }
        if ("RefreshDatastore".equals(op))
            return "";
        if ("MakeDirectory".equals(op))
        {
            datastoreFile(text(body, "name")).mkdirs();
            return "";
        }
        throw new Fault("NotSupported", "The operation " + op + " is not supported here.");
    }

    private List<String> registered()
    {
        List<String> vms = new ArrayList<String>();
        for (Map.Entry<String, String> e : types.entrySet())
            if ("VirtualMachine".equals(e.getValue()))
                vms.add(e.getKey());
        return vms;
    }

    private String task(String result)
    {
        String task = "task-" + nextId++;
        add(task, "Task", "info.state", "success", "info.result", mor("VirtualMachine", result),
            "info", "<key>" + task + "</key><task type=\"Task\">" + task + "</task><name>RegisterVM_Task</name><descriptionId>Folder.registerVm</descriptionId>"
                + "<state>success</state><cancelled>false</cancelled><cancelable>false</cancelable><result type=\"VirtualMachine\" xsi:type=\"ManagedObjectReference\">"
                + result + "</result><queueTime>2026-01-01T00:00:00Z</queueTime><eventChainId>1</eventChainId>");
        return "<returnval type=\"Task\">" + task + "</returnval>";
    }

    /**
     * Answers a property request. With a traversal (selectSet), every object of the requested type
     * is returned; otherwise the given object. Only the requested property paths are filled.
     */
    private String retrieve(String op, String body)
    {
        Matcher typeM = Pattern.compile("<propSet>\\s*<type>(\\w+)</type>(.*?)</propSet>", Pattern.DOTALL).matcher(body);
        StringBuilder sb = new StringBuilder();
        while (typeM.find())
        {
            String type = typeM.group(1);
            List<String> paths = new ArrayList<String>();
            Matcher pm = Pattern.compile("<pathSet>([^<]*)</pathSet>").matcher(typeM.group(2));
            while (pm.find())
                paths.add(pm.group(1));
            boolean all = body.contains("<selectSet") || typeM.group(2).contains("<all>true</all>");
            Matcher objM = Pattern.compile("<obj type=\"(\\w+)\">([^<]*)</obj>").matcher(body);
            List<String> ids = new ArrayList<String>();
            if (all)
            {
                for (Map.Entry<String, String> e : types.entrySet())
                    if (e.getValue().equals(type) || ("ComputeResource".equals(type) && "ComputeResource".equals(e.getValue())))
                        ids.add(e.getKey());
            }
            else if (objM.find())
                ids.add(objM.group(2));
            for (String id : ids)
            {
                if (!types.containsKey(id))
                    continue;
                sb.append("<returnval><obj type=\"").append(types.get(id)).append("\">").append(id).append("</obj>");
                for (String path : paths)
                {
                    String v = props.get(id).get(path);
                    if (v != null)
                        sb.append("<propSet><name>").append(path).append("</name>").append(value(path, v)).append("</propSet>");
                }
                sb.append("</returnval>");
            }
        }
        if ("RetrievePropertiesEx".equals(op))
            return sb.length() == 0 ? "" : "<returnval>" + sb.toString().replace("<returnval>", "<objects>").replace("</returnval>", "</objects>") + "</returnval>";
        return sb.toString();
    }

    private static String value(String path, String v)
    {
        if (v.startsWith("\u0001"))
        {
            String[] tv = v.substring(1).split(":");
            return "<val type=\"" + tv[0] + "\" xsi:type=\"ManagedObjectReference\">" + tv[1] + "</val>";
        }
        if (v.startsWith("\u0002"))
        {
            StringBuilder sb = new StringBuilder("<val xsi:type=\"ArrayOfManagedObjectReference\">");
            for (String item : v.substring(1).split(","))
                if (!item.isEmpty())
                    sb.append("<ManagedObjectReference type=\"").append(item.split(":")[0]).append("\" xsi:type=\"ManagedObjectReference\">")
                        .append(item.split(":")[1]).append("</ManagedObjectReference>");
            return sb.append("</val>").toString();
        }
        if ("summary".equals(path))
            return "<val xsi:type=\"DatastoreSummary\">" + v + "</val>";
        if ("info".equals(path))
            return "<val xsi:type=\"TaskInfo\">" + v + "</val>";
        if ("config".equals(path))
            return "<val xsi:type=\"VirtualMachineConfigInfo\">" + v + "</val>";
        if ("info.state".equals(path))
            return "<val xsi:type=\"TaskInfoState\">" + v + "</val>";
        if ("runtime.powerState".equals(path))
            return "<val xsi:type=\"VirtualMachinePowerState\">" + v + "</val>";
        if ("runtime.connectionState".equals(path))
            return "<val xsi:type=\"VirtualMachineConnectionState\">" + v + "</val>";
        return "<val xsi:type=\"xsd:string\">" + v + "</val>";
    }

    private static String uuidOf(File vmx) throws IOException
    {
        Matcher m = Pattern.compile("uuid\\.bios\\s*=\\s*\"([^\"]*)\"").matcher(new String(readAll(new FileInputStream(vmx)), "UTF-8"));
        return m.find() ? m.group(1).replace(" ", "").replace("-", "") : "";
    }

    // Datastore files: /folder/<path>?dcPath=dc1&dsName=datastore1

    private void folder(HttpExchange ex) throws IOException
    {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("vmware_soap_session"))
        {
            send(ex, 401, "");
            return;
        }
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/folder/".length()), "UTF-8");
        File f = new File(datastoreDir, path);
        if (!f.getCanonicalPath().startsWith(datastoreDir.getCanonicalPath()))
        {
            send(ex, 403, "");
            return;
        }
        String method = ex.getRequestMethod();
        if ("PUT".equals(method))
        {
            f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            out.write(readAll(ex.getRequestBody()));
            out.close();
            send(ex, 201, "");
        }
        else if (!f.isFile())
            send(ex, 404, "");
        else
        {
            ex.getResponseHeaders().add("Last-Modified", new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US).format(new java.util.Date(f.lastModified())));
            byte[] data = readAll(new FileInputStream(f));
            ex.getResponseHeaders().add("Content-Length", Long.toString(data.length));
            ex.sendResponseHeaders(200, "HEAD".equals(method) ? -1 : data.length);
            if (!"HEAD".equals(method))
                ex.getResponseBody().write(data);
            ex.close();
        }
    }

    private File datastoreFile(String datastorePath)
    {
        return new File(datastoreDir, datastorePath.substring(datastorePath.indexOf(']') + 1).trim());
    }

    private static String text(String body, String element)
    {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + element + "(?:\\s[^>]*)?>([^<]*)</").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String envelope(String body)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
            + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException
    {
        byte[] data = text.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0)
            ex.getResponseBody().write(data);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer))
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static class Fault extends Exception
    {
        final String type;

        Fault(String type, String message)
        {
            super(message);
            this.type = type;
        }
    }
}
