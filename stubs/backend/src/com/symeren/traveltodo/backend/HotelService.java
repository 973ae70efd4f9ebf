package com.symeren.traveltodo.backend;

class HotelService implements BackendServer.Service
{
    private final Data data;

    HotelService(Data data)
    {
        this.data = data;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        return BackendServer.Answer.notFound();
    }
}
