package com.symeren.traveltodo.backend;

class BackOfficeService implements BackendServer.Service
{
    private final Data data;

    BackOfficeService(Data data)
    {
        this.data = data;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        return BackendServer.Answer.notFound();
    }
}
