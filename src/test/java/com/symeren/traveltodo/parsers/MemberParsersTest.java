package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.symeren.traveltodo.Backend;
import com.symeren.traveltodo.definitions.AccountResult;
import com.symeren.traveltodo.definitions.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MemberParsersTest
{
    private static final String PROXY = "https://api.backend.example/proxyws/proxy.php?wsrq=";
    private static final String CREDENTIAL = "<Credential><Login>YZ2BeZwtZPM7wezvANZnew==</Login><Password>1zpXkSmpALZKTRtCSrgD0w==</Password></Credential>";

    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    private static String url(String rq) throws Exception
    {
        return PROXY + URLEncoder.encode(rq, "UTF-8");
    }

    private static LoginInfo login(String id, String email, String password, boolean optional) throws Exception
    {
        return new LoginResultParser(url("<GetMemberDataRQ>" + CREDENTIAL + "<Ilng>1</Ilng><User>16118</User><Member><Id>" + id + "</Id><Email>" + email
                + "</Email><Password>" + password + "</Password><PasswordMemberIsOptional>" + optional + "</PasswordMemberIsOptional></Member></GetMemberDataRQ>")).parseResults();
    }

    private static String create(String firstName, String email) throws Exception
    {
        return url("<CreateMemberAccountRQ>" + CREDENTIAL + "<IdUser>16118</IdUser><Ilng>1</Ilng><Curr>1</Curr><Member><Civility>1</Civility><LastName>Trabelsi</LastName><FirstName>"
                + firstName + "</FirstName><Email>" + email + "</Email><Mobile>+21622333444</Mobile></Member></CreateMemberAccountRQ>");
    }

    @Test
    public void loginChecksEmailAndPassword() throws Exception
    {
        LoginInfo member = login("", "sami.bensalah@example.com", "azerty123", false);
        assertFalse(member.getError());
        assertEquals("5001", member.getId());
        assertEquals("Ben Salah", member.getLastName());

        assertTrue(login("", "sami.bensalah@example.com", "wrong", false).getError());
        assertTrue(login("", "nobody@example.com", "azerty123", false).getError());
        assertFalse(login("", "sami.bensalah@example.com", "", true).getError());
    }

    @Test
    public void passwordReminderAnswersPerEmail() throws Exception
    {
        String known = new RememberPassParser(url("<GetMemberPasswordRQ>" + CREDENTIAL + "<Member><Email>sami.bensalah@example.com</Email></Member></GetMemberPasswordRQ>")).parseResults();
        String unknown = new RememberPassParser(url("<GetMemberPasswordRQ>" + CREDENTIAL + "<Member><Email>nobody@example.com</Email></Member></GetMemberPasswordRQ>")).parseResults();
        assertTrue(known, known.contains("envoyé"));
        assertTrue(unknown, unknown.startsWith("Aucun compte"));
        assertEquals("Erreur impr\u00e9vue", new RememberPassParser("https://unknown-host.example/proxyws/proxy.php").parseResults());
    }

    @Test
    public void accountCreationKeepsTheMemberAndRefusesAUsedEmail() throws Exception
    {
        AccountResult created = new AccountCreationParser(create("Leila", "leila.trabelsi@example.com")).parseAccountResult();
        assertEquals("", created.getError());
        assertNotEquals("", created.getId());

        LoginInfo member = login(created.getId(), created.getEmail(), "", false);
        assertFalse(member.getError());
        assertEquals("Leila", member.getFirstName());

        AccountResult again = new AccountCreationParser(create("Leila", "leila.trabelsi@example.com")).parseAccountResult();
        assertEquals("4016", again.getErrorId());
        assertEquals("4001", new AccountCreationParser(create("", "x@example.com")).parseAccountResult().getErrorId());
    }
}
