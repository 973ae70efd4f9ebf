package com.symeren.traveltodo.backend;

import org.w3c.dom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for Traveltodo's back end (BackendServer): member accounts, GetMemberDataRQ (login),
 * GetMemberPasswordRQ (reminder), CreateMemberAccountRQ; kept in memory.
 */
class MemberService implements BackendServer.Service
{
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private int nextId = 5002;

    MemberService(Data data) throws Exception
    {
        for (Element member : BackendServer.elements(data.load("members.xml"), "Member"))
        {
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("Id", member.getAttribute("id"));
            for (String field : new String[]{"FirstName", "LastName", "Email", "Password"})
            {
                fields.put(field, BackendServer.text(member, field));
            }
            members.put(fields.get("Email").toLowerCase(), fields);
        }
    }

    @Override
    public synchronized BackendServer.Answer handle(BackendServer.Request request)
    {
        // the member's fields (the Credential has a Password too)
        Element rq = BackendServer.elements(request.wsrq, "Member").get(0);
        String email = BackendServer.text(rq, "Email").toLowerCase();
        Map<String, String> member = members.get(email);
        switch (request.wsrq.getTagName())
        {
            case "GetMemberDataRQ":
                return login(rq, member);
            case "GetMemberPasswordRQ":
                return BackendServer.Answer.xml("<GetMemberPasswordRS><Error>" + (member == null
                        ? "Aucun compte ne correspond à l'adresse " + BackendServer.esc(email)
                        : "Votre mot de passe a été envoyé à l'adresse " + BackendServer.esc(email)) + "</Error></GetMemberPasswordRS>");
            default:
                return create(rq, email, member);
        }
    }

    private BackendServer.Answer login(Element rq, Map<String, String> member)
    {
        String id = BackendServer.text(rq, "Id");
        boolean passwordOptional = BackendServer.text(rq, "PasswordMemberIsOptional").equals("true");
        // a member is known by its id (given back at account creation), else by its password unless that is optional
        boolean known = member != null && (id.isEmpty() ? passwordOptional || member.get("Password").equals(BackendServer.text(rq, "Password"))
                : id.equals(member.get("Id")));
        StringBuilder rs = new StringBuilder("<GetMemberDataRS>");
        if (!known)
        {
            rs.append("<Error>Email ou mot de passe incorrect</Error>");
        }
        else
        {
            for (Map.Entry<String, String> field : member.entrySet())
            {
                rs.append('<').append(field.getKey()).append('>').append(BackendServer.esc(field.getValue())).append("</").append(field.getKey()).append('>');
            }
        }
        return BackendServer.Answer.xml(rs.append("</GetMemberDataRS>").toString());
    }

    private BackendServer.Answer create(Element rq, String email, Map<String, String> member)
    {
        String rs;
        if (member != null)
        {
            rs = "<Error id=\"4016\">Cette adresse email est déjà utilisée</Error>";
        }
        else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || BackendServer.text(rq, "LastName").isEmpty() || BackendServer.text(rq, "FirstName").isEmpty())
        {
            rs = "<Error id=\"4001\">Nom, prénom et email valide obligatoires</Error>";
        }
        else
        {
            member = new LinkedHashMap<>();
            member.put("Id", String.valueOf(nextId++));
            member.put("FirstName", BackendServer.text(rq, "FirstName"));
            member.put("LastName", BackendServer.text(rq, "LastName"));
            member.put("Email", email);
            // the password is made by the site and sent by email
            member.put("Password", Long.toString(Math.abs(email.hashCode()) + 100000L, 36));
            members.put(email, member);
            rs = "<Member><Id>" + member.get("Id") + "</Id><Email>" + BackendServer.esc(email) + "</Email></Member>";
        }
        return BackendServer.Answer.xml("<CreateMemberAccountRS>" + rs + "</CreateMemberAccountRS>");
    }
}
