package com.symeren.traveltodo.backend;

class FlightService implements BackendServer.Service
{
    private final Data data;

    FlightService(Data data)
    {
        this.data = data;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        return BackendServer.Answer.notFound();
    }
}
