package com.symeren.traveltodo.backend;

class MemberService implements BackendServer.Service
{
    private final Data data;

    MemberService(Data data)
    {
        this.data = data;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        return BackendServer.Answer.notFound();
    }
}
